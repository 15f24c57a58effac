/*
 * Base for file operations that run on an AsyncTask with a progress dialog whose cancel button
 * cancels the task. doInBackground hands the execute arguments to process, whose Integer result
 * reaches onResult through onPostExecute. Published Integer values go to updateProgress.
 * setFragment must run before execution, because the dialog helpers and callbacks read fragment
 * and context. Each dialog call is skipped while the fragment is not added.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.fenvidor.android.manager.dialog.ProgressDialogFragment;
import com.fenvidor.android.manager.file.FileItem;

public class BaseFileTask extends AsyncTask implements DialogInterface.OnCancelListener {

    protected Fragment fragment;
    protected Context context;
    protected TaskListener listener;
    protected FileItem[] files;
    protected int fileCount;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void onResult(Integer result) {
        // close progress dialog
        if (fragment.isAdded())
            ProgressDialogFragment.dismissProgress(fragment.getFragmentManager());
    }

    /**
     * Records the items and their count for subclasses, which call it first so that
     * updateProgress, showProgressCount and onResult can use files and fileCount. The base result
     * of 0 means nothing was processed.
     */
    public Integer process(FileItem... items) {
        files = items;
        fileCount = files.length;
        return 0;
    }

    public void updateProgress(Integer... values) {

    }

    @Override
    public Object doInBackground(Object[] arg0) {
        return process((FileItem[]) arg0);
    }

    public final void showProgressTitle(int titleId) {
        if (!fragment.isAdded()){
            return;
        }

        ProgressDialogFragment.showWithTitle(fragment.getFragmentManager(), this, titleId);
    }

    public final void showProgressMessage(int titleId, int messageId) {
        if (!fragment.isAdded()){
            return;
        }
        ProgressDialogFragment.showWithTitleAndMessage(fragment.getFragmentManager(),
                this, titleId, context.getString(messageId));
    }

    public final void showProgressCount(int num) {
        if (!fragment.isAdded()){
            return;
        }
        ProgressDialogFragment.updateProgress(fragment.getFragmentManager(), num, fileCount);
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        cancel(true);
    }

    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
        // Keeps the application context so that messages can still be built after the activity
        // goes away. The fragment must be attached at this point, or getActivity returns null.
        this.context = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void onCancelled() {
        // close progress dialog
        if (fragment.isAdded())
            ProgressDialogFragment.dismissProgress(fragment.getFragmentManager());
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

}
