package com.dravetec.pdf.editor;

import android.widget.CheckBox;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;

/**
 * The spreadsheet's "number" format popup: the left wheel picks how negatives show, the right one the decimals,
 * the boxes add the thousands separator and the scientific form. "DEC" in a left format stands for the decimals.
 */
public class EditNumberFormatNumber {
    public static final String[] left_descriptions = {"1234", "-1234", "(1234)", "-1234 (red)", "(1234) (red)"};
    public static final String[] left_formats = {"0DEC", "0DEC;-0DEC", "0DEC;(0DEC)", "0DEC;[Red]-0DEC", "0DEC;[Red](0DEC)"};
    public static final String[] right_descriptions = {"0", "0.0", "0.00", "0.000", "0.0000"};
    public static final String[] right_formats = {"", ".0", ".00", ".000", ".0000"};

    public ArDkDoc doc;
    public WheelView leftWheel;
    public WheelView rightWheel;
    public CheckBox thousandsSepCheck;
    public CheckBox scientificCheck;

    /** Applies the format the wheels and boxes make up to the selected cells (e.g. "#,##0.00E+00"). */
    public static void updateFormat(EditNumberFormatNumber format) {
        String number = (format.thousandsSepCheck.isChecked() ? "#,##0" : "0")
                + right_formats[format.rightWheel.j()]
                + (format.scientificCheck.isChecked() ? "E+00" : "");
        ((SODoc) format.doc).setSelectedCellFormat(left_formats[format.leftWheel.j()].replace("0DEC", number));
    }
}
