package com.fenvidor.android.manager.file;

/**
 * Entry of a file list; the virtual roots have none.
 */
public class FileEntry {
}
