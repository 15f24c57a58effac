/*
 * Listener attached to each export task that mirrors the task's lifecycle on the share handler's
 * progress dialog. It shows the dialog before the task starts, updates it with progress, and
 * dismisses it afterwards, optionally finishing the activity.
 */
package com.fenvidor.android.write.ni.viewer;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;

class ShareResultHandler extends AsyncTaskBase<Integer, Object> {
    boolean exit;
    final WriteViewerShareHandler shareHandler;

    public ShareResultHandler(WriteViewerShareHandler handler, boolean exit) {
        this.shareHandler = handler;
        this.exit = exit;
    }

    @Override
    public void onPreExecute() {
        // Posted through the activity's handler so the dialog is shown on that handler's thread.
        this.shareHandler.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ShareResultHandler.this.shareHandler.mProgressDialog.show();
            }
        });
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPostExecute(Object result) {
        this.shareHandler.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ShareResultHandler.this.shareHandler.mProgressDialog.dismiss();
                // When exit is true, the activity is closed once the dialog is dismissed.
                if (ShareResultHandler.this.exit) {
                    ShareResultHandler.this.shareHandler.activity.finish();
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Only the first value is used, either a page index or a filter percentage depending on
        // the task.
        this.shareHandler.mProgressDialog.setProgress(values[0]);
    }
}
