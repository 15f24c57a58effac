/*
 * Callback told the dialog and the chosen type and quality indexes on confirm.
 */
package com.fenvidor.android.common.dialog;

import android.content.DialogInterface;

public interface OnOkListener
{
    public abstract void onOk(DialogInterface dialog, int type, int quality);
}
