package com.dravetec.pdf.editor;

import android.content.Context;

import com.artifex.solib.SODoc;

/**
 * The document screen of a spreadsheet: a cell's text is typed into an edit text (in the cell or in the bar
 * above the sheet) and goes into the selected cell when committed. The solib stand-in opens a spreadsheet as
 * drawn pages in the PDF screen, so no spreadsheet reaches this screen.
 */
public class NUIDocViewXls extends NUIDocView {
    /** Tag key under which a cell's edit text keeps the text it had when it was selected. */
    public static final int tagKey = com.sysafen.pdf.nomanland.reader.R.id.sodk_editor_cell_original_text;
    /** The sheet whose tab is being dragged. */
    public int draggingIndex = -1;
    /** A blank sheet was asked for and has not come yet. */
    public boolean addingPage;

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

    /** Shows sheet number (0 is the first). */
    public void selectSheet(int number) {
        ((SODoc) getDoc()).setCurrentSheet(number);
    }

    /** Widens (or, with a negative delta, narrows) the selected columns by delta. */
    public void adjustColumnWidth(float delta) {
        SODoc doc = (SODoc) getDoc();
        doc.setSelectedColumnWidth(doc.getSelectedColumnWidth() + delta);
    }

    /** Makes the selected rows higher (or, with a negative delta, lower) by delta. */
    public void adjustRowHeight(float delta) {
        SODoc doc = (SODoc) getDoc();
        doc.setSelectedRowHeight(doc.getSelectedRowHeight() + delta);
    }

    public void applyFontName(String name) {
        ((SODoc) getDoc()).setSelectionFontName(name);
    }

    /** Ends typing into a cell: the keyboard goes. */
    public void stopEditing() {
        Utilities.hideKeyboard(getContext());
    }
}
