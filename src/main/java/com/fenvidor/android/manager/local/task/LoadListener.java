/*
 * Receives the outcome of a folder listing: either a cancellation, or the list plus any error.
 */
package com.fenvidor.android.manager.local.task;

import com.fenvidor.android.manager.file.ManagedFile;

import java.util.ArrayList;

public interface LoadListener {
    void onLoadCancelled();

    void onLoaded(ArrayList<ManagedFile> files, Exception exception);
}
