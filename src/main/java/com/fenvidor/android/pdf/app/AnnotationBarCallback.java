/*
 * Handles a choice made on the popup bar of a selected annotation. It hides the bar, then
 * dispatches on the action string and ignores the int id. Each editing action first checks the
 * document's isTextAvailable() and, when that is false, shows the tfp_security_comments alert
 * instead of editing; delete skips that check. Color, thickness and font-size changes go to
 * RenderView dialogs. The note dialog and the two-way color chooser for annotation id 7 are built
 * here, and their dismiss or cancel paths call showAnnotPopup to bring the bar back.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.lib.R;

final class AnnotationBarCallback implements ResultCallback {
    /**
     * The annotation that every action on this bar acts on, fixed for the callback's lifetime.
     */
    final Annotation annotation;
    final RenderView view;

    public AnnotationBarCallback(RenderView view, Annotation annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void onResult(int id, String action) {
        // The bar is hidden before any branch runs, so an unknown action or a refused edit leaves
        // it hidden unless a later showAnnotPopup brings it back.
        this.view.hidePopupBar();
        // action must not be null, because equals is called on it.
        if (action.equals("note")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else {
                // The current contents seed the dialog, and the listener below writes the edited
                // text back only when it is submitted.
                String contents = this.annotation.contents;
                NoteListener listener = new NoteListener() {
                    @Override
                    public final void onNoteSubmitted(String text) {
                        AnnotationBarCallback.this.annotation.setContents(text);
                    }
                };
                NoteDialog dialog = new NoteDialog(this.view.getContext(), contents, false, listener);
                // This runs on every dismissal, whether the note was submitted or not, so the
                // annotation popup returns once the note dialog closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface di) {
                        AnnotationBarCallback.this.view.showAnnotPopup();
                    }
                });
                dialog.show();
            }
        } else if (action.equals("color")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else if (this.annotation.getAnnotationId() == 7) {
                String[] items = new String[]{RenderView.getViewResources(this.view).getString(R.string.tfp_misc_line_color), RenderView.getViewResources(this.view).getString(R.string.tfp_misc_fill_color)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext());
                builder.setTitle(R.string.tfp_misc_color);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface di, int which) {
                        // First item picks the line color, the second the fill color.
                        RenderView.showColorDialog(AnnotationBarCallback.this.view, AnnotationBarCallback.this.annotation, which == 0 ? 1 : 2);
                    }
                });
                // Backing out of the chooser restores the popup, while picking an item goes on to
                // showColorDialog instead.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface di) {
                        AnnotationBarCallback.this.view.showAnnotPopup();
                    }
                });
                builder.show();
            } else {
                // This is mode 1, the same mode that bordercolor uses.
                RenderView.showColorDialog(this.view, this.annotation, 1);
            }
        } else if (action.equals("fontsize")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showFontSizeDialog(this.view, this.annotation);
            }
        } else if (action.equals("bordercolor")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showColorDialog(this.view, this.annotation, 1);
            }
        } else if (action.equals("fillcolor")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else {
                // Mode 2 is the fill color mode.
                RenderView.showColorDialog(this.view, this.annotation, 2);
            }
        } else if (action.equals("thickness")) {
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showThicknessDialog(this.view, this.annotation);
            }
        } else if (action.equals("delete")) {
            // Delete is not gated by isTextAvailable() and is handed entirely to the view's delete
            // dialog.
            this.view.showAnnotDeleteDialog(this.annotation);
        }
    }
}
