/*
 * A dialog click listener whose onClick does nothing, so a button using it has only the dialog's
 * own default effect.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final RenderView view;

    public NoOpDialogClickListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
