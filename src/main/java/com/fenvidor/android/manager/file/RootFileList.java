package com.fenvidor.android.manager.file;

/**
 * The virtual "/" above the storage volumes.
 */
public interface RootFileList extends DirectoryFile {
    FileEntry getFileEntry();
}
