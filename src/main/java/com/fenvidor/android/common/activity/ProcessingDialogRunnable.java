/*
 * Shows ActivationActivity's processing dialog, id 4, unless that activity is already finishing;
 * ActivationActivity.setMessage runs it directly before changing the dialog's text.
 */
package com.fenvidor.android.common.activity;

final class ProcessingDialogRunnable implements Runnable
{
    final ActivationActivity activity;

    public ProcessingDialogRunnable(ActivationActivity paramActivationActivity)
    {
        this.activity = paramActivationActivity;
    }

    @Override
    public final void run()
    {
        if (!this.activity.isFinishing())
            this.activity.showDialog(4);
    }
}
