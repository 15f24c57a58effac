/*
 * Re-runs the fragment's current mode selection in the background after a media change and hands
 * the result to onPostExecute, which compares sizes with the adapter. For example, 10 rows shown
 * and 12 files found triggers reload(false), while an equal count leaves the list as it is.
 */
package com.fenvidor.android.manager.local;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

final class ObserverRefreshTask extends AsyncTask<Void,Void,ArrayList<File>> implements CancelSignal
{
    final MediaChangeObserver observer;
    
    ObserverRefreshTask(MediaChangeObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public final ArrayList<File> doInBackground(Void... v) {

        Activity activity = observer.fragment.getActivity();
        // A detached fragment has no activity; returning null tells onPostExecute to skip.
        if (activity == null)
            return null;
        String selection = MediaQuery.getSelection(activity, observer.fragment.defaultMode);
        return MediaQuery.queryFiles(activity, selection, this);

    }
    
    @Override
    public final void onPostExecute(ArrayList<File> result) {
        super.onPostExecute(result);
        
        // reload only when the number of matching files has changed
        if (result != null && observer.fragment.adapter.getCount() != result.size())
            observer.fragment.reload(false);
    }
}
