/*
 * Forwards selection-handle and alert events to a PDFFormTextEditor. classId picks which handle a
 * drag moves: 0 moves the upper one and any other value the lower. Starting and ending a drag
 * behave the same for both, and ending one reselects the stored range and shows the menu.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.graphics.Point;

import com.artifex.solib.MuPDFDoc;

public final class PDFFormTextEditorListener implements MuPDFDoc.g0, SelectionHandle.SelectionHandleListener {

    public final PDFFormTextEditor editor;
    public final int classId;

    public PDFFormTextEditorListener(PDFFormTextEditor editor, int classId) {
        this.editor = editor;
        this.classId = classId;
    }

    @Override
    public void onDrag(SelectionHandle handle) {
        // The dragged handle's point is paired with the kind of the upper or lower handle, which
        // classId chooses rather than the handle that called.
        Point pos = handle.getPoint();
        switch (classId) {
            case 0:
                PDFFormTextEditor.moveSelectionHandle(editor, editor.mSelectionHandleUpper.getKind(), pos);
                break;
            default:
                PDFFormTextEditor.moveSelectionHandle(editor, editor.mSelectionHandleLower.getKind(), pos);
                break;
        }
    }

    @Override
    public void onAlert(String message) {
        // messageDisplayed is set before the dialog is posted to the UI thread and is not cleared
        // here, so repeated alerts show only one dialog. Focus returns to mEditText either way.
        if (!editor.messageDisplayed) {
            editor.messageDisplayed = true;
            Activity a = (Activity) editor.getContext();
            DialogRunnable r = new DialogRunnable(this, 10);
            Utilities.AlertRunnable ar = new Utilities.AlertRunnable(a, R.style.sodk_editor_alert_dialog_style, "", message, r);
            a.runOnUiThread(ar);
        }

        editor.mEditText.requestFocus();
    }

    @Override
    public void onStartDrag() {
        switch (classId) {
            case 0:
                editor.mDragging = true;
                editor.beginDrag();
                break;
            default:
                editor.mDragging = true;
                editor.beginDrag();
                break;
        }
    }

    @Override
    public void onEndDrag() {
        switch (classId) {
            case 0:
                editor.mDragging = false;
                editor.selectRange(editor.mSelStart, editor.mSelEnd);
                editor.showMenu();
                break;
            default:
                editor.mDragging = false;
                editor.selectRange(editor.mSelStart, editor.mSelEnd);
                editor.showMenu();
                break;
        }
    }
}
