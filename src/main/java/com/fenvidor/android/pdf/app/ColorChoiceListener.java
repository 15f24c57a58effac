package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IndexColor;

/**
 * Applies a choice from a three-item color dialog to the page renderer.
 */
final class ColorChoiceListener implements DialogInterface.OnClickListener {
    final IndexColor firstDisplayIndexColor;
    final PdfPageRenderer pageRenderer;
    final IndexColor secondDisplayIndexColor;
    final int selectedDisplayConfigIndex;
    final IndexColor thirdDisplayIndexColor;
    final RenderView view;

    public ColorChoiceListener(int selectedIndex, RenderView renderView, PdfPageRenderer pdfPageRenderer, IndexColor firstColor, IndexColor secondColor, IndexColor thirdColor) {
        this.selectedDisplayConfigIndex = selectedIndex;
        this.view = renderView;
        this.pageRenderer = pdfPageRenderer;
        this.firstDisplayIndexColor = firstColor;
        this.secondDisplayIndexColor = secondColor;
        this.thirdDisplayIndexColor = thirdColor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Picking the current item only closes the dialog. Otherwise the drawn page is marked
        // dirty first so pages redraw with the new colors. Index 0 picks the first color, 1 the
        // second, and any other index the third.
        if (i != this.selectedDisplayConfigIndex) {
            this.view.getRenderState().renderer.reset(true);
            IndexColor indexColor = this.thirdDisplayIndexColor;
            if (i == 0) {
                indexColor = this.firstDisplayIndexColor;
            } else if (i == 1) {
                indexColor = this.secondDisplayIndexColor;
            }
            this.pageRenderer.setDisplayConfig(indexColor);
            this.view.postInvalidate();
        }
    }
}
