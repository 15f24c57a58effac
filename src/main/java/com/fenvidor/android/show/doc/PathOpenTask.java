/*
 * Background task that keeps a path on its SlideDocument while it runs. The constructor writes the
 * path, state 10 is set before execution, and on completion or cancellation the path is cleared
 * and state 5 is set.
 */
package com.fenvidor.android.show.doc;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;

public final class PathOpenTask extends AsyncTaskBase {

    public PathOpenTask(SlideDocument callback, String path) {
        this.callback = callback;
        // The path is written at construction rather than at execution, so the document carries it
        // before the task starts.
        callback.path = path;
    }

    @Override
    public final void onCancelled() {
        callback.path = null;
        callback.setState(5, -1);
    }

    @Override
    public final void onPostExecute(Object result) {
        callback.path = null;
        callback.setState(5, -1);
    }

    @Override
    public final void onPreExecute() {
        callback.setState(10, -1);
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
    }
    
    private final SlideDocument callback;

}
