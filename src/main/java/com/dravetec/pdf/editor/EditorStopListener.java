/*
 * Runs when a form editor stops; both classId branches act the same. Each drops docView's keyboard
 * listener and calls onEditorStopped only if stopPreviousEditor(false) returns true.
 */
package com.dravetec.pdf.editor;

public final class EditorStopListener {
    public final int classId;
    public final DocMuPdfPageView pageView;
    public final DocView docView;

    public EditorStopListener(DocMuPdfPageView pageView, DocView docView, int classId) {
        this.classId = classId;
        this.pageView = pageView;
        this.docView = docView;
    }

    public final void onStopped() {
        switch (classId) {
            case 0: {
                // Cleared first so keyboard events no longer reach the editor that is stopping.
                docView.setShowKeyboardListener(null);
                if (pageView.stopPreviousEditor(false)) {
                    DocMuPdfPageView.onEditorStopped(pageView);
                }
                break;
            }
            default: {
                docView.setShowKeyboardListener(null);
                if (this.pageView.stopPreviousEditor(false)) {
                    DocMuPdfPageView.onEditorStopped(this.pageView);
                }
                break;
            }
        }
    }
}
