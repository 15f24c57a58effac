/*
 * Callbacks from FileListSource: cleared before a load starts, then loaded with its result.
 */
package com.fenvidor.android.manager.content;

import com.fenvidor.android.manager.file.FileItem;

import java.util.ArrayList;

public interface FileLoadListener {
	void onListLoaded(ArrayList<FileItem> items);
	void onFileListCleared();
}
