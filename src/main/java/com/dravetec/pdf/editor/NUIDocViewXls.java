package com.dravetec.pdf.editor;

import android.content.Context;

import com.artifex.solib.SODoc;

/**
 * The document screen of a spreadsheet: a cell's text is typed into an edit text (in the cell or in the bar
 * above the sheet) and goes into the selected cell when committed. The solib stand-in opens PDF only, so no
 * spreadsheet reaches this screen.
 */
public class NUIDocViewXls extends NUIDocView {
    public NUIDocViewXls(Context context) {
        super(context);
    }

    /** The text typed in the cell goes into the selected cell. */
    public void commitEditText(SOEditText editText) {
        ((SODoc) getDoc()).setSelectedCellText(editText.getText().toString());
    }

    /** The text typed in the bar above the sheet goes into the selected cell. */
    public void commitEditTextFromView(SOEditText editText) {
        ((SODoc) getDoc()).setSelectedCellText(editText.getText().toString());
    }

    /** Ends typing into a cell: the keyboard goes. */
    public void stopEditing() {
        Utilities.hideKeyboard(getContext());
    }
}
