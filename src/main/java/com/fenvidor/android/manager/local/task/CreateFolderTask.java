/*
 * Creates one named folder under folder in the background, showing a progress dialog meanwhile and
 * a success or failure toast at the end. folder must be set beforehand, and the new name is passed
 * as the first execute argument. The listener, if set, hears onFinished even when the fragment is
 * no longer added.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.dialog.ProgressDialogFragment;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.ManagedFile;

public final class CreateFolderTask extends AsyncTask {
    protected TaskListener listener;
    public ManagedFile folder;
    private Context context;
    private Fragment fragment;
    private FileOperator operator;

    public CreateFolderTask(Context context, Fragment fragment, FileOperator op) {
        this.context = context;
        this.fragment = fragment;
        this.operator = op;
    }

    @Override
    public final Object doInBackground(Object[] arg0) {
        return this.createFolder((String[]) arg0);
    }

    private Boolean createFolder(String... name) {

        String fileName = name[0];
        // Stays true unless the operator throws FileException, which maps to false and the failure
        // toast.
        boolean result = true;

        try {
            this.operator.createFolder(this.folder, fileName);
        } catch (FileException e) {
            result = false;
        }

        return result;
    }

    @Override
    public final void onPreExecute() {
        if (!this.fragment.isAdded()) {
            return;
        }
        String msg = this.context.getString(R.string.msg_processing);
        // A null cancel listener is passed, so cancelling the dialog is not tied to this task.
        ProgressDialogFragment.showWithTitleAndMessage(fragment.getFragmentManager(),
                null,
                R.string.new_folder_title,
                msg);
    }

    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean flag = (Boolean) result;
        if (this.listener != null)
            this.listener.onFinished();

        // The dialog is dismissed only while the fragment is attached, and the toast uses the
        // context given to the constructor.
        if (this.fragment.isAdded()) {
            Toast.makeText(this.context,
                    flag ? R.string.msg_newfolder_completed : R.string.msg_newfolder_failed,
                    Toast.LENGTH_SHORT).show();
            ProgressDialogFragment.dismissProgress(fragment.getFragmentManager());
        }
    }
}
