/*
 * Shows two header labels stacked at the left: the panel title looked up through the screen-title
 * properties, and under it a scheme title built from a properties line, the scheme ID and the
 * scheme name. Either label can be changed later, the scheme title being rebuilt the same way the
 * constructor builds it.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import solar5.Logger;
import solar5.Properties;

//====== PANEL TOP - PANEL TITLE - SCHEME TITLE ========

class IconPanel extends EdisonBGPanel {
    //==============================================
    //================== FIELDS ====================
    //==============================================
    private final String schemeString;
    private final JLabel panelTitle;
    private final JLabel schemeTitle;

    //============================================================
    //================== CONVENIENCE METHODS ====================
    //============================================================
    private String createSchemeTitle(
            final String schemeString,
            final int schemeID,
            final String schemeName) {
        // For example, prefix P, ID 3 and name Base give P 3 : Base.
        return schemeString + " " + schemeID + " : " + schemeName;
    }

    //============================================================
    //================== SCHEME ID/NAME -> SCHEME TITLE====================
    //============================================================
    protected void setSchemeTitle(int schemeID, String schemeName) {
        // Logs the arguments before the label text is replaced.
        Logger.entering("schemeID: {0}, schemeName: {1}", schemeID, schemeName);
        schemeTitle.setText(createSchemeTitle(schemeString, schemeID, schemeName));
    }

    //Throws : None
    protected void setPanelName(String panelName) {
        // Sets the given text as it is, whereas the constructor passes the name through
        // Properties.getScreenTitle.
        panelTitle.setText(panelName);
    }

    @Deprecated
    public String getSchemeTitle() {
        return schemeTitle.getText();
    }

    //============================================================
    //================== CONSTRUCTOR ====================
    //============================================================

    //Throws : None
    IconPanel(
            final String panelName,
            final int schemeID,
            final String schemeName) {

        super(new GridBagLayout());

        // ==============================
        // ===== MAC OS =====
        // ==============================
        if (InputPanelTop.MAC_OS) {
            // On macOS the panel leaves its background unpainted, so the container behind it shows
            // through.
            setOpaque(false);
        }


        // Kept in a field so setSchemeTitle can rebuild the title with the same prefix.
        this.schemeString = Properties.getScreenLine("header__", 5);

        panelTitle =
                new Solar5HeaderLabel(
                        Properties.getScreenTitle(panelName));
        schemeTitle =
                new Solar5HeaderLabel(
                        createSchemeTitle(
                                this.schemeString,
                                schemeID,
                                schemeName));

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after each label, so the shared constraints stack the two labels
        // vertically, both anchored west.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(panelTitle, constraints);
        // ===================================
        // == Create and install schemeTitle ==
        // ===================================

        schemeTitle.setBorder(
                BorderFactory.createEmptyBorder(
                        0,
                        16,
                        0,
                        0));

        // The empty 16 pixel left border indents the scheme title under the panel title.
        add(schemeTitle, constraints);


    }


}
