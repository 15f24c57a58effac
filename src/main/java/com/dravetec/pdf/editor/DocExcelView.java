package com.dravetec.pdf.editor;

import android.content.Context;

import com.artifex.solib.SODoc;

/** The pages of a spreadsheet, with the edit text that a cell's value is typed into before it goes into the cell. */
public class DocExcelView extends DocView {
    public final SOEditText mEditText;

    public DocExcelView(Context context) {
        super(context);
        mEditText = new SOEditText(context);
    }

    /** The text typed for the selected cell so far. */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    /** Puts text at the cursor of the cell's edit text. */
    public void insertEditText(String text) {
        int at = Math.max(mEditText.getSelectionStart(), 0);
        mEditText.getText().insert(at, text);
    }

    /** The typed text goes into the selected cell. */
    public void copyEditTextToCell() {
        ((SODoc) getDoc()).setSelectedCellText(getEditText());
    }
}
