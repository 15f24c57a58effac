package com.fenvidor.android.manager.file;

/**
 * One row of a file list: the file and what the list shows for it (title, icon, size, date).
 */
public class FileItem {
    public long id;
    public ManagedFile file;
    public String name;
    public int titleResId;
    public int iconResId;
    public long size;
    public long modifiedTime;
    public String parentPath;
    public String subDesc;
    public String mimeType;
}
