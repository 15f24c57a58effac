/*
 * Serves as a read-only virtual "/" directory whose children are the LocalFile roots passed in. It
 * always reports itself as an existing, non-writable directory with no parent and no FileEntry.
 * The name lists come from each root's getName. Every listing method ignores its filter and
 * returns all roots.
 */
package com.fenvidor.android.manager.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class LUnderLocalMultiRoot extends LocalFile implements RootFileList {

    private LocalFile[] rootList;

    /**
     * The super path is empty, and the overrides below report "/" instead. The array is stored as
     * given, not copied.
     */
    public LUnderLocalMultiRoot(LocalFile[] rootList) {
        super("");
        this.rootList = rootList;
    }

    @Override
    public final FileEntry getFileEntry() {
        return null;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public String getName() {
        return "/";
    }

    @Override
    public String getParent() {
        return null;
    }

    @Override
    public String getPath() {
        return "/";
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public String[] list() {
        String[] nameList = new String[rootList.length];
        for (int i = 0; i < rootList.length; i++) {
            nameList[i] = rootList[i].getName();
        }

        return nameList;
    }

    @Override
    public String[] list(FilenameFilter filter) {
        String[] nameList = new String[rootList.length];
        for (int i = 0; i < rootList.length; i++) {
            nameList[i] = rootList[i].getName();
        }

        return nameList;
    }

    @Override
    public File[] listFiles() {
        // Returns the stored array itself, so changes a caller makes to it change this root's
        // children.
        return rootList;
    }

    @Override
    public File[] listFiles(FileFilter filefilter) {
        return rootList;
    }

    @Override
    public File[] listFiles(FilenameFilter filenamefilter) {
        return rootList;
    }

}
