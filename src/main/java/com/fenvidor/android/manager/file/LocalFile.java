package com.fenvidor.android.manager.file;

import java.io.File;

/**
 * A file on the device's storage. Its root is the storage root that holds it.
 */
public class LocalFile extends File implements ManagedFile {

    public LocalFile(String path) {
        super(path);
    }

    @Override
    public String getLabel() {
        return "internal";
    }

    @Override
    public ManagedFile getRootFile() {
        return null;
    }

    /**
     * The parent folder, or null at the top of the file system.
     */
    @Override
    public ManagedFile getParentFolder() {
        String parent = getParent();
        return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public long getSize() {
        return length();
    }

    @Override
    public long getLastModified() {
        return lastModified();
    }

    @Override
    public String getFontId() {
        return null;
    }

    public String getStorageType() {
        return "internal";
    }
}
