package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;

/**
 * Applies a picked color. Mode 1 sets the main color and saves it as the default for this
 * annotation type (a text box's text and border). Mode 2 sets a text box's fill color and stores it
 * as the text box fill color default.
 */
final class AnnotationColorListener implements ColorSelectionListener {
    final Annotation annotation;
    final int mode;
    final RenderView view;

    public AnnotationColorListener(RenderView view, int mode, Annotation annotation) {
        this.view = view;
        this.mode = mode;
        this.annotation = annotation;
    }

    @Override
    public final void onColorSelected(int color) {
        if (this.mode == 1) {
            this.annotation.setBorderColor(color);
            RenderView.saveAnnotationColor(this.view, this.annotation.getAnnotationId(), color);
        } else if (this.mode == 2) {
            if (this.annotation instanceof FreeTextAnnot) {
                ((FreeTextAnnot) this.annotation).setFillColor(color);
                PdfPreferences.setTextBoxFillColor(this.view.getContext(), color);
            }
        }

        // The reset and redraw make the new color visible.
        this.view.drawController.reset();
        this.view.redrawAnnotations();
    }
}
