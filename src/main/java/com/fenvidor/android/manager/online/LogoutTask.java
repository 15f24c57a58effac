/*
 * Runs a logout step as an AsyncTask behind a progress dialog. onPreExecute shows the dialog with
 * this task as its cancel listener. onPostExecute dismisses the dialog and then notifies the
 * optional callback, which must be set before execute.
 */
package com.fenvidor.android.manager.online;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.dialog.ProgressDialogFragment;

public final class
LogoutTask extends AsyncTask implements DialogInterface.OnCancelListener {
    /**
     * Optional; when left null the task finishes without notifying anyone.
     */
    public ResultCallback callback;
    private Context context;
    private FragmentManager fragmentManager;

    public LogoutTask(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public final Object doInBackground(Object[] params) {
        return null;
    }

    public final void onCancel(DialogInterface dialog) {
        cancel(true);
    }

    /**
     * Always reports true; AsyncTask skips this method once the task is cancelled.
     */
    public final void onPostExecute(Object object) {

        ProgressDialogFragment.dismissProgress(this.fragmentManager);

        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

    public final void onPreExecute() {
        // A missing context or manager cancels the task before any dialog appears, so the callback
        // never fires.
        if (this.context == null || this.fragmentManager == null) {
            cancel(true);
            return;
        }
        String message = this.context.getString(R.string.msg_logout);

        ProgressDialogFragment.showWithMessage(this.fragmentManager, this, message);
    }
}
