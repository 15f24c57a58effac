/*
 * Reads the active rows (state=1) from the recent-files provider and turns each one into a
 * FileItem, applying an optional type filter. Rows whose path is a directory or no longer exists
 * are collected during the scan and deleted only after the cursor is closed.
 */
package com.fenvidor.android.manager.content;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.MimeTypes;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.util.FileIcons;
import com.fenvidor.android.manager.util.FileTypeFilter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Loads the recent file from the database and returns all valid entries (entry
 * whose file is missing or is a directory is ignored, and removed from the
 * database). The loaded files are filtered by the file type filter.
 */
public final class RecentContentLoader extends FileListSource {
	private Uri uri;
	private FileTypeFilter filter;
	
	/**
	 * Builds a new filter on each call, using the show-hidden-files preference at that moment;
	 * until this is called, load() accepts every file.
	 */
	public final void setFilterType(int type) {
		filter = new FileTypeFilter(FileManagerPrefs.getInstance(context).isShowHiddenFiles());
		filter.filterType = type;
	}
	
	@Override
	public final ArrayList<FileItem> load() {
		ContentResolver resolver = context.getContentResolver();
		
		// Stays null if the query returns no cursor, so the listener can receive null rather than
		// an empty list.
		ArrayList<FileItem> list = null;
		ArrayList<Integer> deleteList = new ArrayList<Integer>();
		
		Cursor cursor = resolver.query(uri, null, "state=1", null, null);
		if (cursor != null) {
			// A missing column makes getColumnIndexOrThrow fail the load with an exception instead
			// of reading the wrong column.
			final int idxId = cursor.getColumnIndexOrThrow("_id");
			final int idxName = cursor.getColumnIndexOrThrow("name");
			final int idxPath = cursor.getColumnIndexOrThrow("file_path");
			final int idxFileSize = cursor.getColumnIndexOrThrow("file_size");
			final int idxModifyDate = cursor.getColumnIndexOrThrow("modify_date");

			int id;
			String path;
			LocalFile file;
			
			list = new ArrayList<FileItem>();
			
			// isCancelled is checked on each row, so a cancelled task stops early with the partial
			// list.
			for (int pos = 0; pos < cursor.getCount() && !isCancelled(); pos++) {
				cursor.moveToPosition(pos);
				
				path = cursor.getString(idxPath);
				id = cursor.getInt(idxId);
				
				file = new LocalFile(path);
				if (file.isDirectory() || !file.exists()) {
					deleteList.add(Integer.valueOf(id));
				} else {
					String fileName = cursor.getString(idxName);
					long fileSize = cursor.getLong(idxFileSize);
					long modifyTime = cursor.getLong(idxModifyDate);
					
					FileItem item = new FileItem();		
					item.id = id;
					item.file = file;
					item.name = fileName;
					item.iconResId = FileIcons.getFileIconRes(fileName);
					Formatter.formatFileSize(context, fileSize);
					DeviceUtils.formatDateTime(context, new Date(modifyTime));
					item.mimeType = MimeTypes.getMimeType(StorageFileUtils.getFileExtension(fileName));
					// The modified time comes from the file itself, not from the stored
					// modify_date column.
					item.modifiedTime = file.lastModified();
					item.parentPath = file.getParent();
					
					// With no filter set, every existing file is kept.
					if (filter != null ? filter.accept(file) : true) {
						list.add(item);
					}
				}
			}
			
			cursor.close();
		}
		
		// Remove entries whose files no longer exist
		String selection;
		// Stale ids are deleted even after a cancel, but only for the rows scanned so far.
		for (Integer itemId : deleteList) {
			selection = "_id=\"" + itemId.intValue() + "\"";
			resolver.delete(uri, selection, null);
		}
		
		return list;
	}

	public RecentContentLoader(Context context) {
		super(context);
		uri = RecentFilesProvider.getRecentContentUri(context);
	}

}
