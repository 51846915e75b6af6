package heed.solarpositionview.view;

import javax.swing.JComponent;

/**
 * Client properties read only by macOS's look and feel; other looks and feels ignore them.
 */
final class CPClientPropertiesUtils
{
	private static final String BUTTON_TYPE = "JButton.buttonType";
	private static final String SEGMENT_POSITION = "JButton.segmentPosition";
	private static final String SIZE_VARIANT = "JComponent.sizeVariant";
	private static final String SEGMENTED = "segmented";
	private static final String SMALL = "small";

	private CPClientPropertiesUtils()
	{
	}

	static void putButtonTypeProperty(final JComponent component, final String buttonType)
	{
		component.putClientProperty(BUTTON_TYPE, buttonType);
	}

	static void putSmallSizeProperty(final JComponent component)
	{
		component.putClientProperty(SIZE_VARIANT, SMALL);
	}

	/**
	 * A small segmented button at the given position: "first", "middle", "last" or "only".
	 */
	static void putSmallSegmentedProperties(final JComponent component, final String position)
	{
		putButtonTypeProperty(component, SEGMENTED);
		component.putClientProperty(SEGMENT_POSITION, position);
		putSmallSizeProperty(component);
	}
}
