/*
 * Serves a page view as both its keyboard listener and a MuPDF alert callback. When the keyboard
 * appears and a form editor is open, that editor scrolls itself into view. Alerts are shown as a
 * message with an empty title.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;

import com.artifex.solib.MuPDFDoc;

public final class KeyboardListener implements DocView.ShowKeyboardListener, MuPDFDoc.g0 {
    public final int classId;
    public final DocMuPdfPageView view;

    public KeyboardListener(DocMuPdfPageView view, int classId) {
        this.classId = classId;
        this.view = view;
    }

    @Override
    public void onShowKeyboard(boolean shown) {
        switch (classId) {
            case 0: {
                // mFormEditor is null when no form field is being edited, so nothing scrolls then.
                if (shown && this.view.mFormEditor != null)
                    this.view.mFormEditor.scrollIntoView();
                break;
            }
            default: {
                if (shown && this.view.mFormEditor != null)
                    this.view.mFormEditor.scrollIntoView();
                break;
            }
        }
    }

    @Override
    public void onAlert(String s) {
        Utilities.showMessage((Activity) this.view.getContext(), "", s);
    }
}
