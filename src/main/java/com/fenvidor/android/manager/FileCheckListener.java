/*
 * Callback receiving a FileItem together with its new checked state.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.FileItem;

public interface FileCheckListener {
    void onFileChecked(FileItem fileItem, boolean checked);
}
