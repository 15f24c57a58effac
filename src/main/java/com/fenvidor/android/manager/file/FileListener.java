package com.fenvidor.android.manager.file;

import java.util.ArrayList;

/**
 * Told by a FolderBrowser when it moves to another folder, when the folder's listing is loaded, and
 * when the folder is to be listed again.
 */
public interface FileListener {
    void onFileChanged(ManagedFile folder, ManagedFile previousFolder, boolean keepListPosition);

    void onListLoaded(ManagedFile folder, ArrayList<ManagedFile> files, Exception exception);

    void onRefresh();
}
