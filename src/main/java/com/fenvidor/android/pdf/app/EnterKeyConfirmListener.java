/*
 * Makes the Enter key confirm an AlertDialog: on Enter key-up it clicks the dialog's positive
 * button.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

final class EnterKeyConfirmListener implements View.OnKeyListener {
    final AlertDialog dialog;
    final RenderView view;

    public EnterKeyConfirmListener(RenderView view, AlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            // The v parameter is reused to hold the button. getButton gives null when there is no
            // positive button, and Enter is still consumed in that case.
            if ((v = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE)) != null) {
                v.performClick();
            }

            return true;
        } else {
            // Enter key-down and all other keys pass through unhandled.
            return false;
        }
    }
}
