/*
 * Recomputes a number format when a check box toggles. classId 0 and 1 both refresh an
 * EditNumberFormatNumber, and any other value refreshes an EditNumberFormatCurrency. The target
 * must match that type or the cast throws.
 */
package com.dravetec.pdf.editor;

import android.widget.CompoundButton;

public final class FormatCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final int classId;
	public final Object target;

	public FormatCheckedListener(Object target, int classId) {
		this.classId = classId;
		this.target = target;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (classId) {
		case 0:
            EditNumberFormatNumber.updateFormat((EditNumberFormatNumber)target);
			break;
		case 1:
            EditNumberFormatNumber.updateFormat((EditNumberFormatNumber)target);
			break;
		default:
            EditNumberFormatCurrency.updateFormat((EditNumberFormatCurrency)target);
			break;
		}
		
	}
}
