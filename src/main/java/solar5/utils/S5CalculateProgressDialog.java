/*
 * A modal, always-on-top dialog that reports a running calculation with a heading, a
 * scheme-dependent note, a footer note and a caller-owned progress bar, plus an icon on the left
 * when one is found. The constructor creates the label and text area, lays them out through
 * getInternalComponents, packs and centres the dialog, then calls setSchemeID. Callers can call
 * setSchemeID again later to change the heading and note. All texts are read once into static
 * fields when the class initializes. The window's close button is ignored, and close hides and
 * disposes the dialog.
 */
package solar5.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.ChoiceFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

public class S5CalculateProgressDialog
  extends JDialog
{

  /**
   * Screen section in which every text of this dialog is looked up.
   */
  private static final String SCREEN_ID = "CalculateProgress";

  private static final String DIALOG_ICON = "DialogIcon";

  private static String getScreenString (String key)
  {
    return Properties.getScreenString (SCREEN_ID, key);
  }

  /**
   * The heading is set to this text while the dialog is packed, so the dialog's size is based on
   * it; setSchemeID replaces it afterwards without repacking, and the dialog is not resizable.
   */
  private static final String calculatingPrototype = getScreenString ("calculatingPrototype");
  /**
   * Pattern for messageFormat; its first argument receives the word chosen by choiceFormat.
   */
  private static final String calculating = getScreenString ("calculating");

  private static final String one = getScreenString ("one");
  private static final String two = getScreenString ("two");
  private static final String three = getScreenString ("three");
  private static final String four = getScreenString ("four");
  private static final String five = getScreenString ("five");
  private static final String six = getScreenString ("six");
  private static final String seven = getScreenString ("seven");
  private static final String eight = getScreenString ("eight");
  private static final String nine = getScreenString ("nine");

  private static final String title24 = getScreenString ("title24");
  private static final String lessEfficient = getScreenString ("lessEfficient");
  private static final String moreEfficient = getScreenString ("moreEfficient");
  private static final String allHours = getScreenString ("allHours");
  private static final String twelveDay = getScreenString ("12Day");

  /**
   * A value picks the name of the largest limit not above it, so 1 gives one and 9 or more gives
   * nine; any value below 1, such as 0 or a negative, also falls back to the first name, one.
   */
  private static final double[] numberLimits =
  {
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9
  };

  private static final String[] numberNames =
  {
    one,
    two,
    three,
    four,
    five,
    six,
    seven,
    eight,
    nine
  };

  private static final ChoiceFormat choiceFormat = new ChoiceFormat (numberLimits, numberNames);
  private static final MessageFormat messageFormat = new MessageFormat (calculating);

  /**
   * Prefers the bundle-resource icon and falls back to the screen image; if the result is null,
   * the constructor adds no icon label.
   */
  private static final ImageIcon icon ()
  {
    ImageIcon macOSXBundleResourcesImageIcon = Properties.getMacOSXBundleResourcesImageIcon (DIALOG_ICON);
    return (macOSXBundleResourcesImageIcon != null) ? macOSXBundleResourcesImageIcon : Properties.getScreenImage (DIALOG_ICON);
  }

  private static final ImageIcon imageIcon = icon ();

  //~--- methods ------------------------------------------------------------

  private static final String formatCalculatingMessage (int schemeID)
  {
    // Example: schemeID 3 yields the text for three, which becomes argument 0 of the calculating
    // pattern.
    String choiceFormatText = choiceFormat.format (schemeID);
    Object[] params =
    {
      choiceFormatText
    };
    return messageFormat.format (params);
  }

  //~--- fields -------------------------------------------------------------

  private final JProgressBar progressBar;

  private final JLabel calculatingLabel;
  private final JTextArea infoText;

  //~--- methods ------------------------------------------------------------

  private void centerOnOwner (Frame owner)
  {
    pack ();

    Rectangle ownerBounds;
    
    if (owner != null)
    {
      ownerBounds = owner.getBounds ();
    }
    else
    {
      // With no owner, the dialog is centred on the whole screen, taken as a rectangle at 0,0.
      ownerBounds = new Rectangle (Toolkit.getDefaultToolkit ().getScreenSize ());
    }
    Dimension size = getPreferredSize ();

    // Example: an owner at x 100 with width 800 and a dialog 300 wide gives x = 100 + (800 - 300)
    // / 2 = 350; a dialog larger than its owner lands left of or above it.
    setLocation (ownerBounds.x + (ownerBounds.width - size.width) / 2, ownerBounds.y + (ownerBounds.height - size.height) / 2);
  }

  //~--- get methods --------------------------------------------------------

  public Component getInternalComponents (boolean is12DayScheme, JProgressBar bar)
  {
    // The label's current font is the base: the heading gets a bold copy 25% larger, so 12 pt
    // becomes 15 pt, and the text areas use the base unchanged. A second call would start from the
    // already enlarged font.
    Font f = calculatingLabel.getFont ();
    float fontSize = f.getSize ();

    calculatingLabel.setFont (f.deriveFont (Font.BOLD, fontSize * 1.25f));

    calculatingLabel.setBorder (BorderFactory.createEmptyBorder (0, 0, 8, 0));

    infoText.setFont (f);
    infoText.setRows (2);
    infoText.setEditable (false);
    infoText.setOpaque (false);     // @note This is necessary to allow the text area to have the same background color as its parent.
    infoText.setEditable (false);
    infoText.setLineWrap (true);
    infoText.setWrapStyleWord (true);

    // Both footer notes are built, and the branch below adds only one of them.
    JTextArea allHoursArea = new JTextArea (allHours);
    allHoursArea.setFont (f);
    allHoursArea.setRows (2);
    allHoursArea.setOpaque (false);     // @note This is necessary to allow the text area to have the same background color as its parent.
    allHoursArea.setEditable (false);
    allHoursArea.setLineWrap (true);
    allHoursArea.setWrapStyleWord (true);
    allHoursArea.setBorder (BorderFactory.createEmptyBorder (8, 0, 12, 0));

    JTextArea twelveDayArea = new JTextArea (twelveDay);
    twelveDayArea.setFont (f);
    twelveDayArea.setRows (2);
    twelveDayArea.setOpaque (false);     // @note This is necessary to allow the text area to have the same background color as its parent.
    twelveDayArea.setEditable (false);
    twelveDayArea.setLineWrap (true);
    twelveDayArea.setWrapStyleWord (true);
    twelveDayArea.setBorder (BorderFactory.createEmptyBorder (8, 0, 12, 0));

    // Heading at the top, scheme note in the centre and footer note at the bottom; this block sits
    // above the progress bar in the returned panel.
    JPanel internalPanel = new JPanel (new BorderLayout ());
    internalPanel.add (calculatingLabel, BorderLayout.NORTH);
    internalPanel.add (infoText, BorderLayout.CENTER);
    // is12DayScheme picks the 12-day note; otherwise the all-hours note is shown.
    if (is12DayScheme)
    {
      internalPanel.add (twelveDayArea, BorderLayout.SOUTH);
    }
    else
    {
      internalPanel.add (allHoursArea, BorderLayout.SOUTH);
    }

    JPanel progressBarPanel = new JPanel (new BorderLayout ());
    progressBarPanel.add (bar);

    JPanel oneComponent = new JPanel (new BorderLayout ());
    oneComponent.add (internalPanel, BorderLayout.CENTER);
    oneComponent.add (progressBarPanel, BorderLayout.SOUTH);

    return oneComponent;
  }

  //~--- constructors -------------------------------------------------------

  public S5CalculateProgressDialog (Frame owner, boolean _is12DayScheme, int schemeID, int efficiency, JProgressBar _progressBar)
  {
    // Modal to the owner, so a setVisible(true) call blocks its caller until the dialog is hidden.
    super (owner, true);
    super.setAlwaysOnTop(true);

    this.setResizable (false);
    // With the Mac look and feel the dialog has no title bar and is shown as a sheet on the owner
    // window; enableDocumentModalSheet acts only on Mac.
    if (Solar5App.MAC_OS_X_LAF)
    {
      this.setUndecorated (true);
      S5LAFUtils.enableDocumentModalSheet (this);
    }

    progressBar = _progressBar;

    calculatingLabel = new JLabel (calculatingPrototype);
    infoText = new JTextArea (title24);
    Component innerComponents = this.getInternalComponents (_is12DayScheme, progressBar);

    Container contentPane = this.getContentPane ();

    contentPane.setLayout (new BorderLayout ());
    contentPane.add (innerComponents, BorderLayout.CENTER);

    if (contentPane instanceof JPanel)
    {
      JPanel contentPanel = (JPanel) contentPane;
      // A Swing dialog's content pane is normally a JPanel; the check avoids a failed cast for any
      // other pane type, which then just gets no 12-pixel margin.
      contentPanel.setBorder (BorderFactory.createEmptyBorder (12, 12, 12, 12));
    }
    
    if (imageIcon != null)
    {
      JLabel photoLabel = new JLabel (imageIcon, JLabel.CENTER);
      photoLabel.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 16));

      contentPane.add (photoLabel, BorderLayout.WEST);
    }
    
    // The close button does nothing, so the user cannot dismiss the wait; only close() does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    this.setResizable (false);
    pack ();
    centerOnOwner (owner);
    setSchemeID (schemeID, efficiency);
  }

  //~--- set methods --------------------------------------------------------

  public void setSchemeID (int schemeID, int efficiency)
  {
    Logger.notice.println (this, ".setSchemeID: " + schemeID);

    String calculatingMessage = formatCalculatingMessage (schemeID);
    calculatingLabel.setText (calculatingMessage);

    // Scheme 1 shows the title24 note. Scheme 2 shows the more-efficient note when efficiency is 1
    // and the less-efficient note for any other value. Every other scheme hides the note, which
    // leaves the centre empty and does not resize the window.
    switch (schemeID)
    {

      case 1:
        infoText.setText (title24);
        infoText.setVisible (true);
        break;

      case 2:
        if (efficiency == 1)
        {
          infoText.setText (moreEfficient);
        }
        else
        {
          infoText.setText (lessEfficient);
        }
        infoText.setVisible (true);
        break;

      default:
        infoText.setVisible (false);
        break;

    }
  }

  public void close()
  {
    Logger.notice.println (this, ".close");
    
    // Hiding ends the blocking setVisible(true) call of whoever showed the dialog; dispose then
    // releases its native window resources.
    this.setVisible (false);
    this.dispose ();
  }

}
