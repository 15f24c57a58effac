/*
 * Does the same format choice as the check-box listener, but when the wheel calls b. The entry at
 * index wheel.j() of the DocHolder's string array becomes the selected cell format, with "#,##0"
 * widened to "#,##0.00" if the box is checked.
 */
package com.dravetec.pdf.editor;

import android.widget.CheckBox;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

public final class CurrencyFormatWheelListener implements d {

    public final DocHolder owner;

    public final ArDkDoc doc;
	public final WheelView wheel;
    public final CheckBox checkBox;

	public CurrencyFormatWheelListener(DocHolder owner, ArDkDoc doc, WheelView wheel, CheckBox checkBox) {
		this.owner = owner;
		this.doc = doc;
		this.wheel = wheel;
		this.checkBox = checkBox;
	}

	@Override
	public void a(WheelView view) {
	}

	@Override
	public void b(WheelView view) {
		String origFormat = ((String[])owner.second)[wheel.j()];
		String format = origFormat;
		if (checkBox.isChecked())
			format = origFormat.replace("#,##0", "#,##0.00");
		((SODoc)doc).setSelectedCellFormat(format);
	}
}
