package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

/**
 * Reopens the annotation popup whenever the dialog closes, however it was closed.
 */
final class RenderView$26 implements DialogInterface.OnDismissListener {
    final RenderView view;

    public RenderView$26(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.view.showAnnotPopup();
    }
}
