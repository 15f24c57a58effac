/*
 * Supplies DeleteFileTask with a per-item _id selection, so each item's provider row is deleted by
 * id; the base task handles everything else.
 */
package com.fenvidor.android.manager.content;

import android.app.Fragment;
import android.net.Uri;

import com.fenvidor.android.manager.file.FileItem;

/**
 * Deletes entries from the provider by id
 */
public final class DeleteByIdTask extends DeleteFileTask {
	public DeleteByIdTask(Fragment fragment, Uri uri, boolean deleteAll) {
		super(fragment, uri, deleteAll);
	}

	@Override
	public final String buildSelection(FileItem item) {
		return "_id=\"" + item.id + "\"";
	}
}
