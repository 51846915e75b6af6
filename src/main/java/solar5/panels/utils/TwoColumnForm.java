/*
 * Two-column form on top of OldStyleForm: column 0 of each line holds a Solar5TextField and column
 * 1 holds its JLabel. The line helpers look up the field and log a warning when it is null;
 * otherwise they set or read its value, format pattern, visibility, border, frozen or petrified
 * state. Numeric values below zero are shown in negativeColor.
 */
package solar5.panels.utils;

import heed.logging.Logger;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

import solar5.panels.utils.forms.OldStyleForm;

class TwoColumnForm extends OldStyleForm {

	private static final int TWO_COLUMN_FIELD_ITEM = 0, TWO_COLUMN_LABEL_ITEM = 1;

	TwoColumnForm(Component[][] components) {
		super(components);
	}


	/**
	 * Field initialisers run after super(components), so this takes the foreground at construction
	 * time; until setColorForNegativeValue is called, negative values look the same as any other.
	 */
	private Color negativeColor = getForeground();


	public void setColorForNegativeValue(Color col) {
		negativeColor = col;
	}


	void setLineInputBorderOff(int line) {
		// The cast throws ClassCastException if column 0 of the line is not a JComponent.
		Solar5TextField.makeBorderTransparent((JComponent)getComponent(line, TWO_COLUMN_FIELD_ITEM));
	}


	void setLineLabel(int line, JLabel label) {
		setComponent(line, TWO_COLUMN_LABEL_ITEM, label);
	}


	JLabel getLineLabel(int line) {
		return (JLabel)getComponent(line, TWO_COLUMN_LABEL_ITEM);
	}


	/**
	 * Casts column 0 to Solar5TextField, so any other component type throws ClassCastException. A
	 * null field is logged with a stack trace and returned, and each caller here checks for it.
	 */
	private Solar5TextField getLineTextField(int line) {
		Solar5TextField field = (Solar5TextField)getComponent(line, TWO_COLUMN_FIELD_ITEM);

		if (field == null) {
			Logger.logWarning(this, "getLineTextField", "Field is null: (Elvis has left the building.)");
			solar5.Logger.notice.printStackTrace();
		}

		return field;
	}


	void setLineValue(int line, double value) {
		Solar5TextField field = getLineTextField(line);

		if (field != null) {
			field.setValue(value);

			// Only values strictly below zero take negativeColor: -2.5 does, while 0.0 and 3 get
			// the form's foreground, which also resets a line that was negative before.
			if (value < 0.0) {
				field.setForeground(negativeColor);
			} else {
				field.setForeground(getForeground());
			}

		} else {
			Logger.logWarning(this, "setLineValue", "Cannot setLineValue({0}, {1}): field is null", line, value);
		}
	}


	void setLineValue(int line, String value) {
		Solar5TextField field = getLineTextField(line);

		if (field != null) {
			field.setValue(value);
		} else {
			Logger.logWarning(this, "setLineValue", "Cannot setLineValue({0}, {1}): field is null", line, value);
		}
	}


	/**
	 * Returns null when the line has no field, so callers must handle null as well as whatever the
	 * field itself returns.
	 */
	Number getLineValue(int line) {
		Logger.logEntering(this, "getLineValue", "line: {0}", line);

		Solar5TextField field = getLineTextField(line);

		if (field == null) {
			Logger.logWarning(this, "getLineValue", "Cannot getLineValue({0}): field is null", line);

			return null;
		}

		return field.getValue();
	}


	String getLineValueAsString(int line) {
		Logger.logEntering(this, "getLineValueAsString", "line: {0}", line);

		Solar5TextField field = getLineTextField(line);

		if (field == null) {
			Logger.logWarning(this, "getLineValueAsString", "Cannot getLineValueAsString({0}): field is null", line);

			return null;
		}

		return field.getValueAsString();
	}


	void setLineInputFormatPattern(int line, String formatPattern) {
		Solar5TextField field = getLineTextField(line);

		if (field != null) {
			field.setFormatPattern(formatPattern);
		} else {
			Logger.logWarning(this, "setLineInputFormatPattern", "Cannot setLineInputFormatPattern({0}, {1}): field is null", line, formatPattern);
		}
	}


	void setFieldVisible(int line, boolean value) {
		setLineItemVisible(line, TWO_COLUMN_FIELD_ITEM, value);
	}


	void setLabelVisible(int line, boolean value) {
		setLineItemVisible(line, TWO_COLUMN_LABEL_ITEM, value);
	}


	/**
	 * Unlike the value helpers, this checks with instanceof, so a null or non-text component is
	 * only logged and never cast.
	 */
	void setLineItemFrozen(int line, int item, boolean freeze) {
		Component comp = getComponent(line, item);

		if (comp instanceof Solar5TextField) {
			((Solar5TextField)comp).setFrozen(freeze);

		} else {
			solar5.Logger.notice.println(this, ".setLineItemFrozen: line: " + line + ", item: " + item
					+ ", component is a "
					+ (comp != null? comp.getClass().getName(): "NULL"));
		}
	}


	void setLineItemPetrified(int line, int item, boolean petrify) {
		Component comp = getComponent(line, item);

		if (comp instanceof Solar5TextField) {
			((Solar5TextField)comp).setPetrified(petrify);

		} else {
			solar5.Logger.notice.println(this, ".setLineItemPetrified: line: " + line + ", item: " + item
					+ ", component is a "
					+ (comp != null? comp.getClass().getName(): "NULL"));
		}
	}


	/**
	 * freezeLine, thawLine and petrifyLine act only on the field column of a line.
	 */
	void freezeLine(int line) {
		setLineItemFrozen(line, TWO_COLUMN_FIELD_ITEM, true);
	}


	void thawLine(int line) {
		setLineItemFrozen(line, TWO_COLUMN_FIELD_ITEM, false);
	}


	void petrifyLine(int line) {
		setLineItemPetrified(line, TWO_COLUMN_FIELD_ITEM, true);
	}

}
