/*
 * On any dismissal of the dialog it is attached to, whether by a button or by cancelling, brings
 * the annotation popup bar back.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

final class ColorDialogDismissListener implements DialogInterface.OnDismissListener {
    final RenderView view;

    public ColorDialogDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.view.showAnnotPopup();
    }
}
