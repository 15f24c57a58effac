package com.dravetec.pdf.editor;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.MuPDFWidget;

/**
 * Edits the text of a PDF form field over its page: each change goes to the field's widget and the page is
 * drawn again (TextChangeWatcher); "next" on the keyboard stops it (EditorActionListener).
 */
public class PDFFormTextEditor extends FrameLayout {
    public MuPDFDoc mDoc;
    public int mPageNumber;
    public MuPDFWidget mWidget;
    /** The next text change is the first of this editing session. */
    public boolean first = true;
    /** A page update was asked for and its render has not come yet. */
    public boolean mWaitingForRender;
    /** Told once the editor has stopped. */
    public EditorStopListener mEditorListener;
    /** The editor's copy/paste menu while it shows (PopupDismissHandler clears it). */
    public PopupWindow popupWindow;

    public PDFFormTextEditor(Context context) {
        super(context);
    }

    /** Stops editing: the menu closes and the keyboard goes; the field keeps the text it was given. */
    public boolean stop() {
        if (popupWindow != null) popupWindow.dismiss();
        Utilities.hideKeyboard(getContext(), this);
        first = true;
        return true;
    }

    /** Scrolls the page so that the whole editor shows. */
    public void scrollIntoView() {
        requestRectangleOnScreen(new Rect(0, 0, getWidth(), getHeight()));
    }
}
