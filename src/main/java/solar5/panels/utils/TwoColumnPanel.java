/*
 * Builds a form panel whose rows come from a screen's configured lines, held by a CenterPanel that
 * is installed as the form. Each line becomes either an input field with a label and optional
 * trailing text, or a blank spacer. Row-level methods pass a row index to the underlying form to
 * set values, labels, visibility and frozen state. Each input field runs the subclass's
 * validateInput when it would lose focus, and canClose runs that same check on the current focus
 * owner. Once canClose succeeds, the shared closing flag makes every field skip validation.
 */
package solar5.panels.utils;

import heed.logging.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;

public abstract class TwoColumnPanel extends OldStyleFormPanel {

    /**
     * Number of configured screen lines, blank lines included; it is set while CenterPanel is
     * built and bounds the loops in disableAllItems and cancelAllItems.
     */
    private int __rowCount;

    private void setRowCount(final int rowCount) {
        this.__rowCount = rowCount;
    }

    protected int getRowCount() {
        return this.__rowCount;
    }

    protected static GridBagConstraints gbc = new GridBagConstraints();
    private boolean isEditable;
    private int inputCheckCount = 0;
    protected CenterPanel centerPanel;

    /**
     * Limit passed to split, so a line breaks at its first tab only and any later tabs stay in the
     * trailing text.
     */
    private static final int MAXIMUM_SPLITS = 2;

    private TwoColumnForm getTwoColumnFormRef() {
        return (TwoColumnForm) getFormRef();
    }

    public void setFormatPattern(final int line, final String pattern) {
        getTwoColumnFormRef().setLineInputFormatPattern(line, pattern);
    }

    private Solar5InputField createInputField(final Solar5TableColumnHeader header, final InputFieldProperties ifp, final int line, final Solar5DataIntegrity sdi) {
        final Solar5InputField inputField = new Solar5InputField(header, ifp, line, 0);

        // verify always accepts; the real check sits in shouldYieldFocus, so focus stays in the
        // field until validateInput accepts this row, unless closing is already true.
        inputField.setInputVerifier(new InputVerifier() {
            @Override
            public final boolean verify(JComponent c) {
                return true;
            }

            @Override
            public final boolean shouldYieldFocus(JComponent c) {
                Logger.logEntering(this, "shouldYieldFocus", "line: {0}, text: {1}, closing: {2}", new Object[]{line, inputField.getText(), closing});
                final boolean result = closing || validateInput(line, inputField);
                Logger.logExiting(this, "shouldYieldFocus", result);
                return result;
            }
        });

        inputField.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                Logger.logEntering(this, "actionPerformed", "line: {0}, text: {1}, closing: {2}", new Object[]{line, inputField.getText(), closing});
                // An action event validates the row too, but the result is ignored, and after a
                // successful canClose no validation runs at all.
                if (!closing) {
                    validateInput(line, inputField);
                }
            }
        });

        return inputField;
    }

    private Component[][] createComponents(final String[] labels, final InputFieldProperties[] iFPs, final Solar5DataIntegrity sdi, final boolean border) {
        final Solar5TableColumnHeader header = new Solar5TableColumnHeader();

        final int rowCount = labels.length;
        this.setRowCount(rowCount);

        final Component[][] components = new Component[rowCount][];

        for (int l = 0; l < labels.length; l++) {
            // Example: "Price\tEUR" gives ["Price", "EUR"] and an input row of three components; a
            // line whose first part isBlank accepts gives a spacer plus the trailing label, if
            // any.
            final String[] splitLine = labels[l].split("\t", MAXIMUM_SPLITS);

            if (isBlank(splitLine[0])) {
                components[l] = new Component[splitLine.length];
                components[l][0] = OldStyleForm.createBlankLine();

                if (splitLine.length > 1) {
                    components[l][1] = new TCPLabel(splitLine[1]);
                }
            } else {
                InputFieldProperties ifp = null;

                // Rows without their own properties reuse the first entry, so three lines with one
                // entry all share iFPs[0]; an empty array throws ArrayIndexOutOfBoundsException
                // here.
                if (iFPs.length > l) {
                    ifp = iFPs[l];
                } else {
                    ifp = iFPs[0];
                }

                // One slot more than the split parts: the field, the label, and the trailing text
                // when present.
                components[l] = new Component[splitLine.length + 1];

                // --- Now create the input field and set ActionListeners ---
                components[l][0] = createInputField(header, ifp, l, sdi);

                if (border) {
                    ((JComponent) (components[l][0])).setBorder(null);
                }

                // --- Now create the label ---
                components[l][1] = new ParameterizedLabel(splitLine[0]);

                if (splitLine.length > 1) {
                    components[l][2] = new TCPLabel(splitLine[1]);
                }
            }
        }

        return components;
    }

    /**
     * Its super constructor call runs createComponents, so the row count is set while
     * TwoColumnPanel's constructor is still running, before addNotify can freeze rows.
     */
    public class CenterPanel extends TwoColumnForm {

        public CenterPanel(final String screenId, final Solar5DataIntegrity sdi, final boolean border) {
            super(createComponents(Properties.getScreenLines(screenId), Properties.getScreenInputFieldProperties(screenId), sdi, border));
        }

        @Override
        public void addNotify() {
            // Editability is decided only when the form joins a component hierarchy; until then
            // isEditable keeps its default of false, so enableItem has no effect.
            super.addNotify();
            if (getSDIRef().isReadOnlyScheme()) {
                isEditable = false;
                disableAllItems();
            } else {
                isEditable = true;
            }
        }
    }

    public TwoColumnPanel(final String screenId, final Solar5App main, final Solar5DataIntegrity sdi) {
        this(screenId, main, sdi, false);
    }

    public TwoColumnPanel(final String screenId, final Solar5App main, final Solar5DataIntegrity sdi, final boolean border) {
        this(screenId, main, sdi, border, false);
    }

    /**
     * The CenterPanel reads the screen's lines and input properties from Properties and is
     * installed with setForm, which the row methods reach through getFormRef.
     */
    public TwoColumnPanel(final String screenId, final Solar5App main, final Solar5DataIntegrity sdi, final boolean border, final boolean topBorder) {
        super(screenId, main, sdi);
        this.centerPanel = new CenterPanel(screenId, sdi, border);
        setForm(centerPanel);
    }

    public void setItemLabelParams(final int line, final Object[] p) {
        ((ParameterizedLabel) (getTwoColumnFormRef().getLineLabel(line))).setLabelParameters(p);
    }

    public void setColorForNegativeValue(final Color color) {
        getTwoColumnFormRef().setColorForNegativeValue(color);
    }

    public void setItemValue(final int item, final double d) {
        getTwoColumnFormRef().setLineValue(item, d);
    }

    public void setItemString(final int item, final String s) {
        getTwoColumnFormRef().setLineValue(item, s);
    }

    public String getItemValueAsString(final int item) {
        Logger.logEntering(this, "getItemValueAsString", "item: {0}", item);
        final String result = getTwoColumnFormRef().getLineValueAsString(item);
        Logger.logExiting(this, "getItemValueAsString", result);
        return result;
    }

    public void hideItem(final int item) {
        getOldStyleFormRef().hideLine(item);
    }

    public void turnOffItem(final int item) {
        getOldStyleFormRef().turnOffLine(item);
    }

    public void turnOnItem(final int item) {
        getOldStyleFormRef().showLine(item);
    }

    public void borderOff(final int item) {
        getTwoColumnFormRef().setLineInputBorderOff(item);
    }

    public void cancelItem(final int item) {
        solar5.Logger.notice.println(this, ".cancelItem: " + item);
        getOldStyleFormRef().cancelLine(item);
    }

    public void hideLabel(final int item) {
        getTwoColumnFormRef().setLabelVisible(item, false);
    }

    public void showLabel(final int item) {
        getTwoColumnFormRef().setLabelVisible(item, true);
    }

    public void cancelInput(final int item) {
        getTwoColumnFormRef().setFieldVisible(item, false);
    }

    public void setLargeFont(final int item) {
        getOldStyleFormRef().setLargeFont(item);
    }

    public void petrifyItem(final int item) {
        getTwoColumnFormRef().petrifyLine(item);
    }

    public void disableItem(final int item) {
        solar5.Logger.notice.println(this, ".disableItem: row=" + item);
        getTwoColumnFormRef().freezeLine(item);
    }

    /**
     * Freezes every row below the row count, spacer rows included, logging each one through
     * disableItem.
     */
    public void disableAllItems() {
        for (int r = 0; r < this.getRowCount(); r++) {
            disableItem(r);
        }
    }

    public void cancelAllItems() {
        for (int r = 0; r < this.getRowCount(); r++) {
            cancelItem(r);
        }
    }

    /**
     * Thawing happens only on an editable panel, so rows frozen because of a read-only scheme stay
     * frozen.
     */
    public void enableItem(final int item) {
        if (isEditable) {
            getTwoColumnFormRef().thawLine(item);
        }
    }

    /**
     * A null form is skipped, and any exception from the lookup or from setText is logged and not
     * passed to the caller.
     */
    public void setLabel(final int item, final String text) {
        try {
            final TwoColumnForm tcForm = getTwoColumnFormRef();
            if (tcForm != null) {
                tcForm.getLineLabel(item).setText(text);
            }
        } catch (Exception e) {
            solar5.Logger.err.println("TwoColumnPanel.setLabel: Exception caught: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public String getLabel(final int item) {
        return getTwoColumnFormRef().getLineLabel(item).getText();
    }

    /**
     * Example: pre "* " on the label "Total" sets "* Total"; the write is guarded as in setLabel,
     * but the getLabel read is not.
     */
    public void prependLabel(final int item, final String pre) {
        this.setLabel(item, pre + this.getLabel(item));
    }

    /**
     * Returns true, allowing the close, when there is no focus owner, when it is not a JComponent,
     * or when it has no verifier; otherwise its shouldYieldFocus decides, which for this panel's
     * fields runs validateInput.
     */
    protected boolean verifyFocusOwner(final Component owner) {
        Logger.logEntering(this, "verifyFocusOwner", "focusOwner: {0}", owner);
        final boolean result;

        if (owner == null) {
            Logger.logWarning(this, "verifyFocusOwner", "focusOwner is null");
            result = true;
        } else if (!(owner instanceof JComponent)) {
            Logger.logWarning(this, "verifyFocusOwner", "focusOwner not instanceof JComponent");
            result = true;
        } else {
            final JComponent jcomponent = (JComponent) owner;
            final InputVerifier iv = jcomponent.getInputVerifier();

            if (iv == null) {
                Logger.logWarning(this, "verifyFocusOwner", "inputVerifier is null");
                result = true;
            } else {
                result = iv.shouldYieldFocus(jcomponent);
            }

        }

        Logger.logExiting(this, "verifyFocusOwner", result);
        return result;
    }

    /**
     * Written by canClose and read by the field verifiers and listeners, which may run on other
     * threads, hence volatile; once true, fields yield focus without validating.
     */
    private volatile boolean closing;

    @Override
    public boolean canClose() {
        Logger.logEntering(this, "canClose");
        final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        if (manager == null) {
            Logger.logWarning(this, "canClose", "KeyboardFocusManager.getCurrentKeyboardFocusManager returned null");
        }

        // Short-circuit order: the focus owner is validated first, and super.canClose runs only if
        // that passes; with no focus manager the focus check is skipped. closing takes the result,
        // so a refused close leaves validation active.
        final boolean result = (manager == null || verifyFocusOwner(manager.getFocusOwner())) && super.canClose();
        closing = result;
        Logger.logExiting(this, "canClose", result);
        return result;
    }

    /**
     * Checks the value entered on the given row; returning false keeps focus in that row's field.
     */
    @Override
    public abstract boolean validateInput(int line, JComponent component);
}
