/*
 * Copies the given items into destination on a background thread, counting entries first so the
 * dialog can show entries copied out of the total. The operator calls back onProgress for each
 * copied entry, which publishes the running count, and the final count decides the toast. The task
 * keeps its own fragment2 and context, set in the constructor, instead of using setFragment. Its
 * dialog and toast callbacks all go through fragment2.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.dialog.ProgressDialogFragment;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.FileProgressListener;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.LocalFileManager;

public final class CopyTask extends BaseFileTask implements
        DialogInterface.OnCancelListener, FileProgressListener {
    public String destination;
    public String name;
    private int processedCount;
    private int totalSize;
    private FileOperator operator;
    private Fragment fragment2;

    public CopyTask(Context context, Fragment fragment, FileOperator op) {
        this.context = context;
        this.fragment2 = fragment;
        this.operator = op;
    }

    @Override
    public final Integer process(FileItem... files) {
        ManagedFile[] mfiles = new ManagedFile[files.length];

        // Sums operator.countItems over the selection. If those calls return 4 and 1, the total is
        // 5. This total is the dialog maximum and the value a full success must reach.
        int size = 0;
        for (int i = 0; i < files.length; i++) {
            ManagedFile file = files[i].file;
            mfiles[i] = file;
            size += operator.countItems(file);
        }

        totalSize = size;
        publishProgress(new Integer[]{0, totalSize});

        // A failed item is only logged and the loop moves on, so the result counts just what
        // succeeded. The loop does not check isCancelled, so stopping here relies on the operator.
        for (ManagedFile file : mfiles) {
            try {
                operator.copyTo(file, destination, this);
            } catch (FileException e) {
                e.printStackTrace();
            }
        }

        return processedCount;
    }

    @Override
    public final void onProgress() {
        // Called from inside operator.copyTo on the background thread. The returned result equals
        // the number of these callbacks.
        publishProgress(new Integer[]{++processedCount, totalSize});
    }

    @Override
    public final void onResult(Integer result) {
        // The listener is told before the attachment check, so it hears the end even when the
        // fragment is gone.
        if (this.listener != null) {
            this.listener.onFinished();
        }
        if (!this.fragment2.isAdded()) {
            return;
        }
        ProgressDialogFragment.dismissProgress(fragment2.getFragmentManager());

        String msg = String.format(this.context.getString(R.string.msg_file_operation_success),
                totalSize,
                result);

        // Example with totalSize 10 and result 7: a local operator gives the failure text plus the
        // success format filled with 10 and 7. Any other operator gives its own failure text, with
        // that detail added only when some entries were copied.
        if (result == totalSize)
            msg = this.context.getString(R.string.msg_copy_completed);
        else if (LocalFileManager.class.isInstance(this.operator))
            msg = this.context.getString(R.string.msg_copy_failed) + msg;
        else {
            msg = this.context.getString(R.string.msg_online_copy_failed);
            if (result > 0)
                msg = this.context.getString(R.string.msg_online_copy_failed) + String.format(this.context.getString(R.string.msg_file_operation_success),
                        totalSize,
                        result);
        }

        Toast.makeText(this.fragment2.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void updateProgress(Integer... values) {
        int progress = values[0];
        int max = values[1];
        // update its progress
        if (!this.fragment2.isAdded()) {
            return;
        }
        ProgressDialogFragment.updateProgress(fragment2.getFragmentManager(), progress, max);
    }

    @Override
    public final Object doInBackground(Object[] arg0) {
        return process((FileItem[]) arg0);
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
        // Stops the operator's copy as well as the task, because cancel(true) only interrupts the
        // thread.
        this.operator.cancel();
        cancel(true);
    }

    @Override
    public final void onCancelled() {
        if (this.listener != null)
            this.listener.onCancelled();

        if (!this.fragment2.isAdded()) {
            return;
        }
        // close progress dialog
        ProgressDialogFragment.dismissProgress(fragment2.getFragmentManager());
    }

    @Override
    public final void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    @Override
    public final void onPreExecute() {
        if (!this.fragment2.isAdded()) {
            return;
        }
        ProgressDialogFragment.showWithTitle(fragment2.getFragmentManager(),
                this,
                R.string.copy);
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
