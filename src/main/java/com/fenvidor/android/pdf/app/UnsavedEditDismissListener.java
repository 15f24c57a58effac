/*
 * On dismissal, brings the annotation popup back only when drawController.isDirty() is true;
 * otherwise the popup stays hidden.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

final class UnsavedEditDismissListener implements DialogInterface.OnDismissListener {
    final RenderView view;

    public UnsavedEditDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.view.drawController.isDirty()) {
            this.view.showAnnotPopup();
        }

    }
}
