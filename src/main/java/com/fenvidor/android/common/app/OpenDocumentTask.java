/*
 * Opens a document in the background for a TFLauncherActivity. onPreExecute shows the given
 * progress dialog with a processing message, if one was passed. doInBackground runs
 * runPrepareIntent off the UI thread, and onPostExecute dismisses the dialog. On success it
 * forwards the activity's Intent; on failure it shows a failure toast and finishes the activity.
 */
package com.fenvidor.android.common.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;

final class OpenDocumentTask extends AsyncTask {
    
    final TFLauncherActivity activity;
    private ProgressDialog progressDialog;
    private Handler handler;
    
    /**
     * Constructor.
     */
    public OpenDocumentTask(TFLauncherActivity activity, ProgressDialog progressDialog, Handler handler) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.handler = handler;
    }
    
    @Override
    public final Object doInBackground(Object[] params) {
        // Execute must be given a Boolean[] with at least two non-null elements; any other array
        // type fails the cast, and a null element fails on unboxing.
        Boolean[] input = (Boolean[])params;
        boolean result = TFLauncherActivity.runPrepareIntent(activity, input[0], input[1]);
        return result ? Boolean.TRUE : Boolean.FALSE;
    }
    
    @Override
    public final void onPostExecute(Object result) {
        Boolean b = (Boolean)result;
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        
        // The result is never null, since doInBackground always returns TRUE or FALSE.
        if (b.booleanValue()) {
            TFLauncherActivity.forwardIntent(activity, activity.getIntent());
        } else {
            String message = activity.getString(R.string.msg_failed_to_open);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
    
    @Override
    public final void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.setMessage(activity.getString(R.string.msg_processing));
            progressDialog.show(); 
        }
    }
}
