package com.fenvidor.android.manager.content;

import android.app.Fragment;
import android.net.Uri;

import com.fenvidor.android.manager.file.FileItem;

/**
 * Task for deleting entries from the provider by file path.
 */
public final class FavoriteLoader extends DeleteFileTask {

	public FavoriteLoader(Fragment fragment, Uri uri, boolean deleteAll) {
		super(fragment, uri, deleteAll);
	}

	/**
	 * For example, the path a"b gives file_path="a""b".
	 */
	@Override
	public final String buildSelection(FileItem item) {
		// Double quotes inside the quoted path are escaped by doubling them
		return "file_path=\"" + item.file.getPath().replace("\"", "\"\"") + "\"";
	}

}
