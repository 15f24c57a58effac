/*
 * Moves the selected items into destination one by one in the background. It updates a count in
 * the dialog and reports each attempted item to the listener, then shows a toast built from how
 * many moves succeeded. Cancellation is checked before each item, and the listener's onFinished is
 * called on both completion and cancel.
 */
package com.fenvidor.android.manager.local.task;

import android.app.Fragment;
import android.widget.Toast;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.local.LocalFileManager;

public final class MoveTask extends BaseFileTask {
    public String destination;
    public String name;
    private int processedCount;
    private FileOperator operator;

    public MoveTask(Fragment fragment, FileOperator op) {
        this.setFragment(fragment);
        this.operator = op;
    }

    @Override
    public final Integer process(FileItem... files) {
        super.process(files);

        // This first publish has two values and starts the dialog at 0 of fileCount.
        // updateProgress tells it apart from the one-value per-item publishes by their length.
        publishProgress(new Integer[]{0, this.fileCount});
        this.processedCount = 0;
        int movedFiles = 0;

        for (FileItem file : files) {
            if (isCancelled())
                break;

            try {
                operator.moveFile(file.file, this.destination);

                movedFiles += 1;
            } catch (FileException e) {
                e.printStackTrace();
            }
            // Published after each attempt, moved or not, with the item's index. The first item
            // sends 0, which the dialog shows as 1 of fileCount.
            publishProgress(new Integer[]{this.processedCount++});
        }

        return movedFiles;
    }

    @Override
    public final void onResult(Integer result) {
        super.onResult(result);

        if (this.listener != null)
            this.listener.onFinished();

        String msg = String.format(this.context.getString(R.string.msg_file_operation_success),
                this.fileCount,
                result);

        // Example with 4 selected and 3 moved: a local operator shows the move-failed text
        // followed by the success format with 4 and 3. Any other operator shows its own failure
        // text, with that detail appended only when at least one item moved.
        if (result == this.fileCount)
            msg = this.context.getString(R.string.msg_move_completed);
        else if (LocalFileManager.class.isInstance(this.operator))
            msg = this.context.getString(R.string.msg_move_failed) + msg;
        else {
            String detail = msg;
            msg = this.context.getString(R.string.msg_online_move_failed);
            if (result > 0)
                msg = this.context.getString(R.string.msg_online_copy_failed) + detail;
        }

        if (this.fragment.isAdded())
            Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void updateProgress(Integer... values) {
        super.updateProgress(values);

        // the initial publish carries fileCount and reports no processed item
        if (values.length > 1)
            return;

        // update the dialog and report the processed item to the listener
        int pos = values[0];
        showProgressCount(pos + 1);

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
        super.onCancelled();

        // Unlike completion, no result toast is built here; the cancel toast shows instead.
        if (this.listener != null) {
            this.listener.onFinished();
        }
        if (this.fragment.isAdded())
            Toast.makeText(this.fragment.getActivity(), R.string.msg_move_cancelled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPostExecute(Object result) {
        onResult((Integer) result);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        showProgressTitle(R.string.move);
        // Reset here and again in process, so the published indexes start at 0.
        this.processedCount = 0;
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
