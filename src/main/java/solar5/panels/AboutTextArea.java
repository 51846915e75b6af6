package solar5.panels;

import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only text, wrapped at word boundaries to a preferred width.
 */
public class AboutTextArea extends JTextArea
{
  private final int preferredWidth;

  public AboutTextArea(String text, int preferredWidth)
  {
    super(text);
    this.preferredWidth = preferredWidth;
    setFont(UIManager.getFont("Label.font"));
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
  }

  /**
   * The preferred width, and the height of the text wrapped to it.
   */
  @Override
  public Dimension getPreferredSize()
  {
    if (getWidth() == 0)
    {
      // The wrapped height follows the width the text is laid out at.
      setSize(preferredWidth, Short.MAX_VALUE);
    }
    return new Dimension(preferredWidth, super.getPreferredSize().height);
  }
}
