/*
 * Receives media store change notifications for an AllFilesFragment and turns them into a delayed
 * refresh through DelayTask. Each notification replaces the stored DelayTask. The previous task is
 * cancelled first if it is still running, so a notification that arrives during the wait restarts
 * the delay.
 */
package com.fenvidor.android.manager.local;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

final class MediaChangeObserver extends ContentObserver {
    final AllFilesFragment fragment;
    private DelayTask refreshTask; 

    public MediaChangeObserver(AllFilesFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
    
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Work is scheduled only when the fragment is attached and not resumed.
        if(!fragment.isAdded() || fragment.isResumed())
            return;

        if(refreshTask == null)
        {
            refreshTask = new DelayTask(this);
            refreshTask.execute();
            return;
        }
        
        if(refreshTask.getStatus() == AsyncTask.Status.RUNNING ) {
            refreshTask.cancel(true);
        }
        
        refreshTask = new DelayTask(this);
        refreshTask.execute();
    }
}
