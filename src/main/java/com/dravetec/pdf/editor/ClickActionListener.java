/*
 * Handles a click in one of three ways chosen by classId, casting target1 and target2 to the types
 * that branch expects. Branch 0 sets continueSigning on a page view and dismisses a dialog. Branch
 * 1 sets mDefaultIsRtl on target, dismisses its alert and closes the page view's widget editor.
 * Any other value dismisses a note editor.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

import b.g.f.d$d;

import brmroii.appcompat.app.h_2;

import com.artifex.solib.MuPDFWidget;

import java.util.Set;

public final class ClickActionListener implements View.OnClickListener {
    public final int classId;
    public final Object target1;
    public final Object target2;

    /**
     * Fixes classId at 0, so target1 is the page view and target2 the dialog builder that branch 0
     * dismisses.
     */
    public ClickActionListener(DocMuPdfPageView view, h_2 builder, MuPDFWidget widget) {
        this.classId = 0;
        this.target1 = view;
        this.target2 = builder;
    }

    /**
     * classId must match the target types, or the casts in onClick throw ClassCastException.
     */
    public ClickActionListener(int classId, Object target1, Object target2) {
        this.classId = classId;
        this.target1 = target1;
        this.target2 = target2;
    }

    @Override
    public final void onClick(View v) {
        Object obj = this.target2;
        Object target = this.target1;

        switch (classId) {
            case 0: {
                ((DocMuPdfPageView)target).continueSigning = true;
                ((h_2)obj).dismiss();

                new Handler();
                Activity activity = (Activity)((DocMuPdfPageView)target).getContext();

                Set set = Utilities.RTL;
                break;
            }
            case 1: {
                ((d$d)target).mDefaultIsRtl = true;
                ((AlertDialog)((d$d)target).mAlgorithm).dismiss();
                DocMuPdfPageView view = (DocMuPdfPageView)((AlbumItemCallback)obj).pageView;
                // The editor is stopped first. The editing widget and index are then reset, and
                // the view is invalidated so it redraws without them.
                view.stopPreviousEditor(false);
                view.mEditingWidget = null;
                view.mEditingWidgetIndex = -1;
                view.invalidate();
                break;
            }
            default: {
                ((NoteEditor)target).mEditorDismissed = true;
                // Hiding the keyboard, clearing focus from the comment view and hiding the cover
                // (8 is View.GONE) together close the note editor.
                Utilities.hideKeyboard((Activity)obj);
                ((NoteEditor)target).mCommentView.clearFocus();
                ((NoteEditor)target).mCover.setVisibility(8);
                break;
            }
        }
    }
}
