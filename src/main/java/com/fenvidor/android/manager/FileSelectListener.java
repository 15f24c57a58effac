/*
 * Single-method callback that receives the FileItem that was selected.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.FileItem;

public interface FileSelectListener {
    void onFileSelected(FileItem fileItem);
}
