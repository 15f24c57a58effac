package com.dravetec.pdf.editor;

import android.widget.CheckBox;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;

/**
 * The spreadsheet's "currency" format popup: the left wheel picks the currency (its formats come from
 * currencies.json, e.g. "$#,##0"), the right one how negatives show ("DEC" stands for the currency's format),
 * the box adds two decimal places.
 */
public class EditNumberFormatCurrency {
    public static final String[] neg_descriptions = {"1234", "-1234", "(1234)", "-1234 (red)", "(1234) (red)"};
    public static final String[] neg_formats = {"DEC", "DEC;-DEC", "DEC;(DEC)", "DEC;[Red]-DEC", "DEC;[Red](DEC)"};

    public ArDkDoc doc;
    public WheelView curWheel;
    public WheelView negWheel;
    public CheckBox twoPlacesCheck;
    public String[] cur_descriptions;
    public String[] cur_formats;

    /** Applies the format the wheels and the box make up to the selected cells (e.g. "$#,##0.00;($#,##0.00)"). */
    public static void updateFormat(EditNumberFormatCurrency format) {
        String currency = format.cur_formats[format.curWheel.j()];
        if (format.twoPlacesCheck.isChecked()) currency = currency.replace("#,##0", "#,##0.00");
        ((SODoc) format.doc).setSelectedCellFormat(neg_formats[format.negWheel.j()].replace("DEC", currency));
    }
}
