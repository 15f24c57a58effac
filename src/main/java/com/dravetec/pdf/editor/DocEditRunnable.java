/*
 * Runs one of two page-view edits, picked by classId. 0 calls t1(null) on the MuPDF document and
 * passes n.h0 a DialogRunnable with code 18.
 */
package com.dravetec.pdf.editor;

import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.n;

public final class DocEditRunnable implements Runnable {
    public final int classId;
    public final DocMuPdfPageView pageView;

    public DocEditRunnable(DocMuPdfPageView paramDocPageView, int classId) {
        this.classId = classId;
        pageView = paramDocPageView;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0: {
                ((MuPDFDoc) pageView.getDoc()).t1(null);
                ((n) pageView.mPage).h0(new DialogRunnable(this, 18));
                break;
            }
            default: {
                // Any other classId reopens the widget currently being edited, passing false and
                // null.
                pageView.editWidget(pageView.mEditingWidget, false, null);
                break;
            }
        }
    }
}
