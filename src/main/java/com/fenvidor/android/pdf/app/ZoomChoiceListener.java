package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

final class ZoomChoiceListener implements DialogInterface.OnClickListener {
    final RenderView view;

    public ZoomChoiceListener(RenderView renderView) {
        this.view = renderView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // the first zoom option (fit width) is not listed in the reading view, so indices are shifted by one
        if (this.view.getRenderState().initialized) {
            i++;
        }
        // After the shift, indices 0 to 4 each pick one zoom value. Any other index does nothing.
        if (i == 0) {
            this.view.performZoom(1);
        } else if (i == 1) {
            this.view.performZoom(2500);
        } else if (i == 2) {
            this.view.performZoom(5000);
        } else if (i == 3) {
            this.view.performZoom(7500);
        } else if (i == 4) {
            this.view.performZoom(10000);
        }
    }
}
