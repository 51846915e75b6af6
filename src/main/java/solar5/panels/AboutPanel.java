/*
 * Builds the About screen. It fills the screen's "bodytext" template with release,
 * operating-system, Java, OpenGL and JOGL details and shows the result in a text area. If the text
 * is taller than 480 pixels, the text area goes inside a transparent scroll pane. Both Next and
 * Back pop the panel.
 */
package solar5.panels;

import heed.jogl.JOGLPackageInfo;
import heed.jogl.OpenGLVersionInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.utils.S5LAFUtils;

public class AboutPanel extends Solar5ProtoPanel
{

  public AboutPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    super(new BorderLayout(), "About", solar5App, sdi);
    solar5App.setItemy(206);
    String bodyText = getScreenString("bodytext");
    OpenGLVersionInfo openGLVersionInfo = Solar5App.getOpenGLVersionInfo();
    JOGLPackageInfo joglPackageInfo = Solar5App.getJOGLPackageInfo();
    // MessageFormat fills placeholders {0} to {8} in argument order: version, build, date, OS
    // name, OS version, Java version, GL version, JOGL specification title and JOGL specification
    // version.
    bodyText =
        MessageFormat.format(
            bodyText,
            Properties.getReleaseString("version"),
            Properties.getReleaseString("build"),
            Properties.getReleaseString("date"),
            Solar5App.getOperatingSystemName(),
            S5LAFUtils.getOSVersion(),
            Solar5App.getJavaVersion(),
            openGLVersionInfo.getGLVersion(),
            joglPackageInfo.getSpecificationTitle(),
            joglPackageInfo.getSpecificationVersion());
    // PREFERRED_WIDTH is the wrap width here and the scroll pane's width below.
    AboutTextArea aboutTextArea = new AboutTextArea(bodyText, PREFERRED_WIDTH);

    // Example: text whose preferred height is 700 gets a 640 by 480 scroll pane; text that is 300
    // tall is added directly.
    if (aboutTextArea.getPreferredSize().height > MAX_HEIGHT)
    {

      // If this is too tall to fit comfortably, add a scroll pane...
      final JScrollPane scrollPane = new JScrollPane(aboutTextArea);
      // The viewport and the pane are both made non-opaque so the panel background shows behind
      // the text.
      scrollPane.getViewport().setOpaque(false);
      scrollPane.setOpaque(false);
      scrollPane.setPreferredSize(new Dimension(PREFERRED_WIDTH, MAX_HEIGHT));
      add(scrollPane);
    }
    else
    {
      add(aboutTextArea); // Put it right into the panel
    }

    setBorder(
        BorderFactory.createEmptyBorder(
            TOP_BORDER, LEFT_BORDER, BOTTOM_BORDER, RIGHT_BORDER));

    return;
  }
  private static final int PREFERRED_WIDTH = 640;
  private static final int MAX_HEIGHT = 480;

  private static final int TOP_BORDER = 30;
  private static final int LEFT_BORDER = 30;
  /**
   * There is no bottom inset, so the text or scroll pane reaches the panel's lower edge.
   */
  private static final int BOTTOM_BORDER = 0;
  private static final int RIGHT_BORDER = 30;


  // ------------------------------------------------------------------------
  // solar5panel abstract methods...
  // ------------------------------------------------------------------------

  @Override
  public boolean canClose()
  {
    return true;
  }

  /**
   * Next and Back do the same thing: each pops this panel and reports success.
   */
  @Override
  public boolean next()
  {
    // The next button does what the back button does.
    doBackNoPop(); // pop self...

    return true;
  }

  @Override
  public boolean back()
  {
    doBackNoPop(); // pop self...

    return true;
  }
}
