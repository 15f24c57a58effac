/*
 * Background task whose only visible work is reporting state to a SlideDocument. It sets state 7
 * before running, and state 5 when it finishes or is cancelled, passing -1 as the second value
 * each time.
 */
package com.fenvidor.android.show.doc;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;

public final class LoadStateTask extends AsyncTaskBase<Object, Object> {
    
    public LoadStateTask(SlideDocument callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancelled() {
        callback.setState(5, -1);
    }

    @Override
    public final void onPostExecute(Object result) {
        callback.setState(5, -1);
    }

    @Override
    public final void onPreExecute() {
        callback.setState(7, -1);
    }

    @Override
    public final void onProgressUpdate(Object... values) {
    }
    
    private final SlideDocument callback;

}
