/*
 * Lists one folder in the background through the operator, optionally filtered, and passes the
 * list and any listing error to the LoadListener on the UI thread. Subclasses can override
 * deliverResult to send the result elsewhere.
 */
package com.fenvidor.android.manager.local.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.util.FileSorter;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;

import java.util.ArrayList;

public class FileListTask extends AsyncTask {
    protected Context context;
    private FileOperator operator;
    public ManagedFileFilter filter = null;
    public FileSorter sort = null;
    public LoadListener listener;
    private Exception error;

    public FileListTask(FileOperator op) {
        this.operator = op;
    }

    @Override
    public Object doInBackground(Object[] arg0) {
        return loadFiles((ManagedFile[]) arg0);
    }

    private ArrayList<ManagedFile> loadFiles(ManagedFile... entrys) {
        // Only the first execute argument is listed; any others are ignored.
        ManagedFile entry = entrys[0];
        ArrayList<ManagedFile> fileList;

        // On FileException the error is kept and null is returned, so onLoaded gets a null list
        // together with the exception.
        try {
            fileList = operator.listFiles(entry);
        } catch (FileException e) {
            this.error = e;
            e.printStackTrace();
            return null;
        }

        if (filter == null)
            return fileList;

        ArrayList<ManagedFile> result = new ArrayList<ManagedFile>();
        for (ManagedFile f : fileList) {
            // Virtual root entries pass regardless of the filter, so they always appear in the
            // list.
            if (filter.accept(f) || f instanceof VirtualLocalRootFile) {
                result.add(f);
            }
        }

        return result;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((ArrayList<ManagedFile>) result);
    }

    @Override
    public void onCancelled() {
        // A cancelled task never delivers a result, only this notice.
        if (this.listener != null)
            this.listener.onLoadCancelled();
    }

    public void deliverResult(ArrayList<ManagedFile> result) {
        if (this.listener != null)
            this.listener.onLoaded(result, this.error);
    }

}
