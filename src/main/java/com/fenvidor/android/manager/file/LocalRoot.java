/*
 * Serves as a read-only virtual "/" directory whose children are storage volumes described by
 * RootItem entries. Like the multi-root variant, it is an existing, non-writable directory with no
 * parent and no FileEntry. list returns each volume's description. listFiles wraps each volume in
 * a VirtualLocalRootFile labelled with that description, whose storage type is "extra" for
 * removable volumes and "internal" otherwise. Filters are ignored throughout.
 */
package com.fenvidor.android.manager.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class LocalRoot extends LocalFile implements RootFileList {

    private RootItem[] rootList;

    public LocalRoot(RootItem[] rootList){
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
        // Entries are the volumes' descriptions, in array order, not names taken from their paths.
        String[] nameList = new String[rootList.length];
        for( int i = 0; i < rootList.length; i++ ){
            nameList[i] = rootList[i].description;
        }

        return nameList;
    }

    @Override
    public String[] list(FilenameFilter filter) {
        String[] nameList = new String[rootList.length];
        for( int i = 0; i < rootList.length; i++ ){
            nameList[i] = rootList[i].description;
        }

        return nameList;
    }

    @Override
    public File[] listFiles() {
        // New wrapper objects are made on every call, so children from two calls are never the
        // same instances.
        LocalFile[] childListArray = new LocalFile[rootList.length];
        for( int i = 0; i < rootList.length; i++ ){
            final RootItem volume = rootList[i];
            // volume is final so the anonymous subclass can read its removable flag whenever
            // getStorageType is called.
            LocalFile file = new VirtualLocalRootFile(volume.path.getPath(), rootList[i].description){
                @Override
                public final String getStorageType() {
                    if(volume.removable){
                        return "extra";
                    }else{
                        return "internal";
                    }
                }
            };

            childListArray[i] = file;
        }

        return childListArray;
    }

    @Override
    public File[] listFiles(FileFilter filefilter) {
        // Both filtered variants ignore the filter and return the full volume list.
        return listFiles();
    }

    @Override
    public File[] listFiles(FilenameFilter filenamefilter) {
        return listFiles();
    }
}
