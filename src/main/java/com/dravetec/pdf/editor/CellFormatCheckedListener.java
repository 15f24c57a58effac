/*
 * Sets the number format of the selected spreadsheet cells whenever the check box toggles. The
 * format is the DocHolder's string array entry at the index wheel.j() gives, widened to two
 * decimals when the box is checked.
 */
package com.dravetec.pdf.editor;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;

public final class CellFormatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DocHolder owner;

    public final ArDkDoc doc;
	public final WheelView wheel;
    public final CheckBox checkBox;

	public CellFormatCheckedListener(DocHolder owner, ArDkDoc doc, WheelView wheel, CheckBox checkBox) {
		this.owner = owner;
        this.doc = doc;
		this.wheel = wheel;
		this.checkBox = checkBox;
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String origFormat = ((String[])owner.second)[wheel.j()];
        String format = origFormat;
		if (checkBox.isChecked()) {
			// Every occurrence is replaced, so "#,##0" becomes "#,##0.00", and a format without
			// that text passes through unchanged.
			format = origFormat.replace("#,##0", "#,##0.00");
		} else {
            format = origFormat;
        }
		((SODoc)doc).setSelectedCellFormat(format);
	}
}
