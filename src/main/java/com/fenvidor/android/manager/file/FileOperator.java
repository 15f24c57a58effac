package com.fenvidor.android.manager.file;

import android.app.Activity;

import java.util.ArrayList;

/**
 * What the file lists do with the files of one storage: list, describe, open, share, create,
 * rename, copy, move and delete them.
 */
public interface FileOperator {
    ManagedFile getRootFile();

    int countItems(ManagedFile file);

    void deleteFile(ManagedFile file) throws FileException;

    void renameFile(ManagedFile file, String newName) throws FileException;

    boolean isFile(ManagedFile file);

    void createFolder(ManagedFile parent, String newName) throws FileException;

    ArrayList<ManagedFile> listFiles(ManagedFile folder) throws FileException;

    FileItem getFileItem(ManagedFile file);

    void moveFile(ManagedFile file, String destFolder) throws FileException;

    void copyTo(ManagedFile file, String destFolder, FileProgressListener listener) throws FileException;

    void cancel();

    void openFile(Activity activity, ManagedFile file) throws FileException;

    void shareFiles(ArrayList<ManagedFile> files) throws FileException;
}
