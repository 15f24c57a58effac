package com.dravetec.pdf.editor;

import android.content.Context;

import com.artifex.solib.ArDkDoc;

/** A PDF page whose form fields can be edited: one field at a time has an editor (mFormEditor). */
public class DocMuPdfPageView extends DocPdfPageView {
    public PDFFormTextEditor mFormEditor;

    public DocMuPdfPageView(Context context, ArDkDoc doc, int pageNum) {
        super(context, doc, pageNum);
    }

    /** Stops the field editor that is open, if any; false when it refuses to stop or there is none. */
    public boolean stopPreviousEditor(boolean force) {
        if (mFormEditor == null) return false;
        return mFormEditor.stop() || force;
    }

    /** After its editor stopped, the page has none and is drawn again. */
    public static void onEditorStopped(DocMuPdfPageView view) {
        view.mFormEditor = null;
        view.invalidate();
    }
}
