/*
 * Handles user actions on an AbsFileListFragment's list. Selecting a local file shares it, an item
 * action starts the uploader with its path, checking toggles the file's favorite status, and a
 * refresh either exits selection mode or redraws. Checks and markActionTime both stamp
 * lastActionTime with the elapsed-realtime clock.
 */
package com.fenvidor.android.manager.content;

import android.os.SystemClock;

import android.widget.Toast;

import com.fenvidor.android.manager.ActivityHelper;
import com.fenvidor.android.manager.FileActionListener;
import com.fenvidor.android.manager.FileCheckListener;
import com.fenvidor.android.manager.FileSelectListener;
import com.fenvidor.android.manager.Refreshable;
import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

/**
 * Combined file list listener for AbsFileListFragment.
 */
public class FileListListener implements FileCheckListener, Refreshable,
		FileSelectListener, FileActionListener {
	/**
	 * Elapsed-realtime milliseconds of the last check or marked action, so wall-clock changes do
	 * not affect it.
	 */
	protected long lastActionTime;
	final AbsFileListFragment fragment;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onRefresh() {
		// An empty adapter leaves nothing to select, so selection mode is exited with a toast;
		// otherwise the menu and list are redrawn for the changed contents.
		if (fragment.adapter.getCount() == 0) {
			fragment.showToast(R.string.exit_selection_mode);
			fragment.setSelectionMode(false);
		} else {
			fragment.updateMenu();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	public final void markActionTime() {
		lastActionTime = SystemClock.elapsedRealtime();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onFileSelected(FileItem item) {
		ArrayList<ManagedFile> files = new ArrayList<ManagedFile>();
		
		// Only LocalFile items are shared; for any other file type, selecting does nothing.
		if (item.file instanceof LocalFile) {
			files.add(item.file);
			
			try {
				fragment.fileOperator.shareFiles(files);
			} catch (FileException e) {
				// A failed share is logged and reported to the user.
				e.printStackTrace();
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_file_not_found, item.file.getName()), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onFileAction(FileItem item) {
		// The uploader takes paths, so a one-element array holding this item's path is passed.
		final String[] files = { item.file.getPath() };
		final ActivityHelper helper = ActivityHelper.get();

		helper.startUploaderActivity(fragment, files);
	}
	
	/**
	 * 
	 * @see com.fenvidor.android.manager.FileCheckListener#onFileChecked(com.fenvidor.android.manager.file.FileItem, boolean)
	 */
	@Override
	public void onFileChecked(FileItem item, boolean checked) {
		lastActionTime = SystemClock.elapsedRealtime();

		// Checked adds the file to favorites; unchecked removes it, passing true for both
		// removeFavorite flags.
		if (checked) {
			FavoriteUtils.addFavorite(fragment.getActivity(), item.file);
		} else {
			// Unfavorite this file
			FavoriteUtils.removeFavorite(fragment.getActivity(), item.file, true, true);
		}
	}
	
	public FileListListener(final AbsFileListFragment fragment) {
		this.fragment = fragment;
	}
}
