/*
 * Single-method callback that is handed the FileItem an action concerns.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.FileItem;

public interface FileActionListener {
    void onFileAction(FileItem fileItem);
}
