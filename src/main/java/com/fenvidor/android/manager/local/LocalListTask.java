/*
 * Runs one directory listing at a time in the background and hands the filtered result to the
 * cache service. A static reference tracks the current task. start cancels a running one before
 * launching its replacement. Each task clears the reference on finish or cancel, but only if it is
 * still the current one.
 */
package com.fenvidor.android.manager.local;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.task.FileListTask;
import com.fenvidor.android.manager.util.FileTypeFilter;
import com.fenvidor.android.manager.util.ManagerUtils;

import java.util.ArrayList;

public final class LocalListTask extends FileListTask {

    private static LocalListTask instance;

    public final static void start(Context context, FileOperator op,
                                   ManagedFile startFile) {

        // A task that is still pending or already finished is simply replaced, not cancelled.
        if (instance != null
                && instance.getStatus() == AsyncTask.Status.RUNNING)
            instance.cancel(true);

        instance = new LocalListTask(op);
        FileTypeFilter filter = new FileTypeFilter(false);
        filter.filterType = 3;
        instance.filter = filter;

        instance.execute(new ManagedFile[]{startFile});
    }

    @Override
    public final void deliverResult(ArrayList<ManagedFile> result) {
        ManagerUtils.startCacheService(this.context, result);

        // Clears the reference only if no newer task has replaced this one in the meantime.
        if (instance == this)
            instance = null;
    }

    private LocalListTask(FileOperator op) {
        super(op);
    }

    @Override
    public final void onCancelled() {
        if (instance == this)
            instance = null;
    }

    @Override
    public final void onPostExecute(Object result) {
        deliverResult((ArrayList<ManagedFile>) result);
    }

    @Override
    public final void onPreExecute() {
    }
}
