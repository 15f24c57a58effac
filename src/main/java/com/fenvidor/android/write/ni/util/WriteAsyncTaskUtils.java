/*
 * Runs a job on an AsyncTask worker thread while the activity's write interface has drawing
 * blocked, then runs a follow-up on the UI thread and unblocks drawing. onPreExecute blocks
 * drawing, builds a non-cancelable spinner dialog and posts its show to the activity handler after
 * a delay. onPostExecute clears the flag first, so a job that ends before the delay never shows
 * the dialog. The three methods differ in the delay, in whether the dialog is dismissed before or
 * after afterJob, in whether afterJob may be null, and in whether onPostExecute is skipped for a
 * finishing or destroyed activity.
 */
package com.fenvidor.android.write.ni.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class WriteAsyncTaskUtils {
    private static final String TAG = "WriteAsyncTaskUtils";

    public static void doAsyncTaskJob(final AbstractWriteActivity activity, final String progressMessage, final Runnable backgroundJob, final Runnable afterJob) {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog mProgressDialog;
            // Set true in onPreExecute and false in onPostExecute; the delayed show checks it, so
            // the dialog only appears while the job is still running.
            private boolean mIsEnabledProgress;

            @Override
            protected final Void doInBackground(Void... params) {
                // Returns null because the task has no result; onPostExecute receives it and
                // ignores it.
                backgroundJob.run();
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                // Here afterJob runs before the dialog is dismissed and while drawing is still
                // blocked.
                afterJob.run();
                mIsEnabledProgress = false;
                // The dialog is null when onPreExecute skipped its setup for a finishing or
                // destroyed activity; drawing is still unblocked below.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                activity.getWriteInterface().setBlockDraw(false);
            }

            @Override
            protected final void onPreExecute() {
                // No dialog and no draw block when the activity is finishing or getDestroyChecker().isActivityDestroyed()
                // holds.
                if (!activity.isFinishing() && !activity.getDestroyChecker().isActivityDestroyed()) {
                    String message = null;
                    // Drawing is blocked before the worker starts and stays blocked until
                    // onPostExecute resets it.
                    activity.getWriteInterface().setBlockDraw(true);
                    mIsEnabledProgress = true;

                    message = progressMessage;
                    // A null progressMessage falls back to the msg_processing string resource.
                    if (message == null)
                        message = activity.getString(R.string.msg_processing);

                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(activity);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setMessage(message);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        // Neither back nor an outside touch closes the dialog, so it stays up
                        // until onPostExecute dismisses it.
                        mProgressDialog.setCancelable(false);
                    }

                    // A job that finishes within 200 ms clears mIsEnabledProgress before this
                    // runnable fires, so no dialog flashes on screen.
                    int delay = 200;
                    activity.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsEnabledProgress) {
                                mProgressDialog.show();
                            }
                        }
                    }, delay);
                }
            }
        }

        .execute((Void[]) null);
    }

    /**
     * Same flow as doAsyncTaskJob, but the dialog waits 1000 ms, is dismissed before afterJob
     * runs, and afterJob may be null.
     */
    public static void doAsyncTaskJobPostDelayedProgress(final AbstractWriteActivity activity, final String progressMessage, final Runnable backgroundJob, final Runnable afterJob) {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog mProgressDialog;
            private boolean mIsEnabledProgress;

            @Override
            protected final Void doInBackground(Void... params) {
                backgroundJob.run();
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                mIsEnabledProgress = false;
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                // afterJob runs after the dialog is gone but before drawing is unblocked.
                if (afterJob != null)
                    afterJob.run();

                activity.getWriteInterface().setBlockDraw(false);
            }

            @Override
            protected final void onPreExecute() {
                if (!activity.isFinishing() && !activity.getDestroyChecker().isActivityDestroyed()) {
                    String message = null;
                    activity.getWriteInterface().setBlockDraw(true);
                    mIsEnabledProgress = true;

                    message = progressMessage;
                    if (message == null)
                        message = activity.getString(R.string.msg_processing);

                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(activity);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setMessage(message);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                    }

                    // Only jobs still running after one second show the spinner.
                    int delay = 1000;
                    activity.getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mIsEnabledProgress) {
                                mProgressDialog.show();
                            }
                        }
                    }, delay);
                }
            }
        }

        .execute((Void[]) null);
    }

    /**
     * Same flow with a 200 ms delay and start and end logging, but onPostExecute does nothing once
     * the activity is finishing or destroyed.
     */
    public static void doAsyncTaskJobWithBackgroundThread(final AbstractWriteActivity activity, final String progressMessage, final Runnable backgroundJob, final Runnable afterJob) {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog mProgressDialog;
            private boolean mIsEnabledProgress;

            @Override
            protected final Void doInBackground(Void... params) {
                // Logging around the job lets its run time be read from the log.
                Log.d(TAG, "doInBackground start");
                backgroundJob.run();
                Log.d(TAG, "doInBackground End");
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                // When the activity is finishing or getDestroyChecker().isActivityDestroyed() holds, afterJob does not run
                // and drawing stays blocked.
                if (!activity.isFinishing() && !activity.getDestroyChecker().isActivityDestroyed()) {
                    // The order here is: clear the flag, dismiss the dialog, run afterJob, then
                    // unblock drawing.
                    mIsEnabledProgress = false;
                    mProgressDialog.dismiss();
                    if (afterJob != null)
                        afterJob.run();
                    activity.getWriteInterface().setBlockDraw(false);
                }
            }

            @Override
            protected final void onPreExecute() {
                if (!activity.isFinishing() && !activity.getDestroyChecker().isActivityDestroyed()) {
                    String message = null;
                    activity.getWriteInterface().setBlockDraw(true);
                    mIsEnabledProgress = true;

                    message = progressMessage;
                    if (message == null)
                        message = activity.getString(R.string.msg_processing);

                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(activity);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setMessage(message);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                    }

                    // Uses the same 200 ms threshold as doAsyncTaskJob before the spinner is
                    // shown.
                    int delay = 200;
                    activity.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsEnabledProgress)
                                mProgressDialog.show();
                        }
                    }, delay);
                }
            }
        }

        .execute((Void[]) null);
    }
}
