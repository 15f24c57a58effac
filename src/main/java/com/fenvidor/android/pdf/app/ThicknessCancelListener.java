/*
 * Brings the annotation popup back when the dialog is cancelled, as by a back press or a tap
 * outside, rather than closed by a button.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

final class ThicknessCancelListener implements DialogInterface.OnCancelListener {
    final RenderView view;

    public ThicknessCancelListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.view.showAnnotPopup();
    }
}
