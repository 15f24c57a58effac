package com.fenvidor.android.manager.file;

/**
 * A file or folder the file manager screens show: a local file or a virtual root. The label names
 * the storage it lies on ("internal", "extra" or a root path).
 */
public interface ManagedFile {
    String getName();

    String getPath();

    boolean isDirectory();

    boolean isHidden();

    String getLabel();

    ManagedFile getRootFile();

    ManagedFile getParentFolder();

    /** The size in bytes (0 for a folder). */
    long getSize();

    long getLastModified();

    boolean canWrite();

    /** The id of an online or font entry; local files have none. */
    String getFontId();
}
