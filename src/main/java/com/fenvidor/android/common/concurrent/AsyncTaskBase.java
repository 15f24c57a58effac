package com.fenvidor.android.common.concurrent;

/**
 * Listener of an {@link ExportTaskBase}: receives the task's start, progress, result and
 * cancellation on the UI thread.
 */
public abstract class AsyncTaskBase<Progress, Result> {

    public abstract void onPreExecute();

    public abstract void onProgressUpdate(Progress... values);

    public abstract void onPostExecute(Result result);

    public abstract void onCancelled();
}
