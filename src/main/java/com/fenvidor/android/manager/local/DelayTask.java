/*
 * Debounces media change notifications: DelayTask waits 300 ms off the UI thread, then starts an
 * ObserverRefreshTask on the UI thread. A DelayTask cancelled during its sleep never reaches
 * onPostExecute, so it starts no refresh.
 */
package com.fenvidor.android.manager.local;

import android.os.AsyncTask;

final class DelayTask extends AsyncTask<Void, Integer, Void> {
    final MediaChangeObserver observer;
    
    DelayTask(MediaChangeObserver observer) {
        this.observer = observer;
    }

    // short pause so that a burst of change notifications triggers one refresh
    @Override
    public final Void doInBackground(Void... v) {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public final void onPostExecute(Void v) {
        super.onPostExecute(v);
        new ObserverRefreshTask(observer).execute();
    }
}
