/*
 * Reacts to a dialog being cancelled by marking the owning ShowOpenTask as cancelled and finishing
 * the activity that the task holds as its context.
 */
package com.fenvidor.android.show.doc;

import android.content.DialogInterface;

import com.fenvidor.android.show.ShowActivity;

final class CancelFinishListener implements
        DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        task.markCancelled(true);
        ((ShowActivity) task.getContext()).finish();
    }

    final ShowOpenTask task;

    CancelFinishListener(ShowOpenTask task) {
        this.task = task;
    }

}
