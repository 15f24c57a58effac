/*
 * Applies a line width picked from a list to an annotation. It saves the width as the default for
 * that annotation's type, with separate preferences for id 7, id 18 and all other ids, then
 * redraws and reshows the popup.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

import com.fenvidor.android.pdf.cpdf.Annotation;

final class ThicknessChoiceListener implements DialogInterface.OnClickListener {
    final Annotation annotation;
    final RenderView view;

    public ThicknessChoiceListener(RenderView view, Annotation annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        float width;
        if (this.annotation.getAnnotationId() != 7) {
            // For every id other than 7 the rows start one step later, so row 0 maps to 0.5 and a
            // width of 0 can only be picked for id 7.
            which += 1;
        }

        // Index 0 gives 0, 1 gives 0.5, 2 gives 1, 3 gives 2, 4 gives 3, 5 gives 5 and 6 gives 9;
        // any other index gives 1. Example: row 3 on an annotation other than id 7 becomes index
        // 4, which gives width 3.
        switch (which) {
            case 0:
                width = 0.0F;
                break;
            case 1:
                width = 0.5F;
                break;
            case 2:
            default:
                width = 1.0F;
                break;
            case 3:
                width = 2.0F;
                break;
            case 4:
                width = 3.0F;
                break;
            case 5:
                width = 5.0F;
                break;
            case 6:
                width = 9.0F;
        }

        if (this.annotation.getAnnotationId() == 7) {
            PdfPreferences.setTextBoxBorderWidth(this.view.getContext(), width);
        } else if (this.annotation.getAnnotationId() == 18) {
            PdfPreferences.setFreehandWidth(this.view.getContext(), width);
        } else {
            PdfPreferences.setDrawingWidth(this.view.getContext(), width);
        }

        this.annotation.setLineWidth(width);
        this.view.drawController.reset();
        this.view.redrawAnnotations();
        this.view.showAnnotPopup();
    }
}
