/*
 * Passes each AsyncTask callback on to the registered listeners, in the order they were added.
 */
package com.fenvidor.android.common.concurrent;

import android.os.AsyncTask;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AsyncTask that hands its start, progress, result and cancellation on to the listeners added
 * with {@link #addListener}.
 */
public abstract class ExportTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * A copy-on-write list lets listeners be added from another thread, or inside a callback,
     * while a loop runs; the loop sees a snapshot, so a listener added mid-callback first hears
     * the next event.
     */
    private final CopyOnWriteArrayList<AsyncTaskBase<Progress, Result>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AsyncTaskBase<Progress, Result> listener) {
        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
        for (AsyncTaskBase<Progress, Result> listener : listeners) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        for (AsyncTaskBase<Progress, Result> listener : listeners) {
            listener.onProgressUpdate(values);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        for (AsyncTaskBase<Progress, Result> listener : listeners) {
            listener.onPostExecute(result);
        }
    }

    /**
     * When the task is cancelled, listeners get this call instead of onPostExecute, because
     * AsyncTask delivers only one of the two.
     */
    @Override
    protected void onCancelled() {
        for (AsyncTaskBase<Progress, Result> listener : listeners) {
            listener.onCancelled();
        }
    }
}
