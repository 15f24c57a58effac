/*
 * Handles the freehand drawing bar using the finished strokes in the view's drawController, which
 * must be a FreehandTool. "done" turns them into one annotation of type 18, labelled with the
 * pencil string and using the drawing color preference. "undo" drops the last stroke, and "cancel"
 * resets the interaction.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;

import java.util.Vector;

final class FreehandBarCallback implements ResultCallback {
    final RenderView view;

    public FreehandBarCallback(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onResult(int id, String action) {
        this.view.hidePopupBar();
        Vector<Vector<IntPoint>> paths = ((FreehandTool) this.view.drawController).completedPaths;
        if (action.equals("done")) {
            if (!paths.isEmpty()) {
                RenderView.addAnnotationOfType(this.view, 18, RenderView.getViewResources(this.view).getString(R.string.tfp_misc_pencil), null, PdfPreferences.getDrawingColor(this.view.getContext()));
                this.view.showAnnotPopup();
            }

            // The view is redrawn even when there were no strokes to add.
            this.view.invalidate();
        } else if (action.equals("undo")) {
            if (!paths.isEmpty()) {
                paths.removeElementAt(paths.size() - 1);
                this.view.invalidate();
                // The popup reappears only while strokes remain, so undoing the last stroke leaves
                // the bar hidden.
                if (!paths.isEmpty()) {
                    this.view.showAnnotPopup();
                }
            }
        } else if (action.equals("cancel")) {
            this.view.resetInteraction(false);
            this.view.invalidate();
        }

    }
}
