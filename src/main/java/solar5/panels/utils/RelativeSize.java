package solar5.panels.utils;

/**
 * Font sizes relative to a base font.
 */
public enum RelativeSize {
	NORMAL(1.0f),
	HUGE(1.5f);

	private final float _scale;

	private RelativeSize(final float scale) {
		_scale = scale;
	}

	public final float scale() {
		return _scale;
	}
}
