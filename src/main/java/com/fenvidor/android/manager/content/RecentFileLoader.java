/*
 * Loads the favorite entries through FavoriteUtils.getFavorites on the worker thread; all listener
 * callbacks come from FileListSource.
 */
package com.fenvidor.android.manager.content;

import android.content.Context;

import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.util.FavoriteUtils;

import java.util.ArrayList;

/**
 * Loads the favorite file entries
 */
public final class RecentFileLoader extends FileListSource {

	public RecentFileLoader(Context context) {
		super(context);
	}

	@Override
	public final ArrayList<FileItem> load() {
		return FavoriteUtils.getFavorites(context);
	}

}
