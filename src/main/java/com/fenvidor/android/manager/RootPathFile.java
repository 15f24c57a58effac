/*
 * Local file whose display label is the storage root path it was mapped under. Its root file is
 * whatever root StorageRootManager currently holds, so it follows later rebuilds.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;

final class RootPathFile extends LocalFile {

    final String rootPath;

    public RootPathFile(String path, String rootPath2) {
        super(path);
        rootPath = rootPath2;
    }

    @Override
    public final String getLabel() {
        return rootPath;
    }

    @Override
    public final ManagedFile getRootFile() {
        return StorageRootManager.getRootFile();
    }
}
