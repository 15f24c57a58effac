package com.fenvidor.android.manager.file;

/**
 * The "up" row at the top of a folder's list; its file is the parent folder.
 */
public class FolderUpItem extends FileItem {
}
