/*
 * Renames the first given item to newName in the background and shows a success or failure toast.
 * It keeps its own fragment and context fields, set in the constructor, rather than using
 * setFragment. newName must be set before execute.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.dialog.ProgressDialogFragment;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.ManagedFile;

public final class RenameTask extends BaseFileTask {

    public String newName;
    private Fragment fragment3;
    private Context context11;
    private FileOperator operator;

    public RenameTask(Context context, Fragment fragment, FileOperator op) {
        this.context11 = context;
        this.fragment3 = fragment;
        this.operator = op;
    }

    @Override
    public final Integer process(FileItem... files) {

        // Only the first item is renamed; any further items are ignored.
        ManagedFile file = files[0].file;

        // 0 means success and 1 means failure, the reverse of a count; onResult tests for 0.
        int result = 0;
        try {
            this.operator.renameFile(file, newName);
        } catch (FileException e) {
            result = 1;
        }

        return result;
    }

    @Override
    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Integer result) {
        // The listener hears the end before the attachment check, so it is told even if the
        // fragment is gone.
        if (this.listener != null)
            this.listener.onFinished();

        if (!this.fragment3.isAdded())
            return;

        Toast.makeText(this.context11,
                result == 0 ? R.string.msg_rename_completed : R.string.msg_rename_failed,
                Toast.LENGTH_SHORT).show();
        ProgressDialogFragment.dismissProgress(fragment3.getFragmentManager());
    }

    @Override
    public final Object doInBackground(Object[] arg0) {
        return process((FileItem[]) arg0);
    }

    @Override
    public final void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    @Override
    public final void onPreExecute() {

        // Without an attached fragment no dialog is shown, and onResult then skips dismissing it
        // as well.
        if (!this.fragment3.isAdded()) {
            return;
        }
        String msg = this.context11.getString(R.string.msg_processing);

        //显示一个进度条
        ProgressDialogFragment.showWithTitleAndMessage(fragment3.getFragmentManager(),
                null,
                R.string.rename,
                msg);
    }
}
