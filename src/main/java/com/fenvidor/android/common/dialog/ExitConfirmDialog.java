/*
 * Builds a yes/no exit prompt whose yes button finishes the activity that shows it.
 */
package com.fenvidor.android.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvidor.android.manager.R;

/**
 * Asks whether to leave the app; yes finishes the activity that shows it.
 */
public class ExitConfirmDialog extends AlertDialog {
    public ExitConfirmDialog(final Context context, int theme, boolean tablet) {
        super(context, theme);
        setMessage(context.getString(R.string.msg_exit_confirm));
        // The context must be an Activity; otherwise the cast throws ClassCastException when yes
        // is pressed.
        setButton(BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
        // A null listener means no just closes the dialog and the activity stays open.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.no), (DialogInterface.OnClickListener) null);
    }
}
