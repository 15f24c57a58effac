/*
 * Deletes the selected items one by one in the background, reports each deleted item to the
 * listener, and ends with a toast that depends on how many were deleted. It relies on BaseFileTask
 * for the files array, the count and the dialog. It checks isCancelled before each item, so a
 * cancel stops the run between deletions.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.local.LocalFileManager;

public final class DeleteTask extends BaseFileTask {

    private FileOperator operator;

    public DeleteTask(Fragment fragment, FileOperator op) {
        this.setFragment(fragment);
        this.operator = op;
    }

    @Override
    public final Integer process(FileItem... files) {
        super.process(files);

        int deleted = 0;
        // Progress is published only after a successful delete and carries the item's index in
        // files, so onItemDone fires just for removed items.
        for (int i = 0; i < files.length; i++) {
            if (isCancelled())
                break;

            FileItem f = files[i];
            try {
                operator.deleteFile(f.file);
                deleted++;
                publishProgress(new Integer[]{i});
            } catch (FileException e) {
                int ecode = e.code;
                boolean cantDeleteRootOrSdcard = false;
                // Error code 1000 ends the whole run; any other failure skips just that item.
                if (ecode == 1000)
                    cantDeleteRootOrSdcard = true;
                if (cantDeleteRootOrSdcard)
                    break;
            }

        }

        return deleted;
    }

    @Override
    public final void onResult(Integer result) {
        super.onResult(result);

        if (this.listener != null)
            this.listener.onFinished();

        String msg = String.format(this.context.getString(R.string.msg_file_operation_success),
                this.fileCount,
                result);
        // Example with 5 selected and 3 deleted: a local operator shows the partial-failure text
        // followed by the success format filled with 5 and 3. With 0 deleted it shows the
        // all-failed text. Any other operator gets a single failure text.
        if (result == this.fileCount) {
            msg = this.context.getString(R.string.msg_delete_completed);
        } else if (operator instanceof LocalFileManager) {
            if (result != 0)
                msg = this.context.getString(R.string.msg_delete_fail_some_files) + msg;
            else
                msg = this.context.getString(R.string.msg_delete_fail_all_files);
        } else {
            msg = this.context.getString(R.string.msg_online_delete_fail_files);
        }

        if (this.fragment.isAdded())
            Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void updateProgress(Integer... values) {
        super.updateProgress(values);

        // report the processed item to the listener
        int pos = values[0];
        // pos indexes the array stored by super.process, which runs before any publishProgress
        // call.
        FileItem file = this.files[pos];

        if (this.listener != null)
            this.listener.onItemDone(file);
    }

    @Override
    public final Object doInBackground(Object[] arg0) {
        return process((FileItem[]) arg0);
    }

    @Override
    public final void onCancelled() {
        // Closes the dialog first. onResult never runs for a cancelled task, so the listener gets
        // onCancelled instead of onFinished.
        super.onCancelled();

        if (this.listener != null)
            this.listener.onCancelled();

        if (this.fragment.isAdded())
            Toast.makeText(this.fragment.getActivity(), R.string.msg_delete_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        showProgressMessage(R.string.delete, R.string.msg_processing);
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

}
