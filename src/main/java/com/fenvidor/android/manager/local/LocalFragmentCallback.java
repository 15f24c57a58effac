/*
 * Feeds folder-browsing events into a LocalFragment, reading and updating its browser, list view
 * and adapter directly. onFileChanged switches folder and empties the list at once. onListLoaded
 * then fills the adapter with an up-folder row and rows built by the fragment's file operator,
 * sorts them, restores the saved position and refreshes the menu. onRefresh copies the hidden-file
 * setting and default mode into the filter and reloads.
 */
package com.fenvidor.android.manager.local;

import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.ThumbnailCache;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileListener;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.util.FileSorter;
import com.fenvidor.android.manager.util.FileTypeFilter;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

public class LocalFragmentCallback implements FileListener {
	
	final LocalFragment fragment;
	
	public LocalFragmentCallback(LocalFragment localFragment) {
		fragment = localFragment;
	}
	
	@Override	
    public void onFileChanged(ManagedFile folder, ManagedFile previousFolder, boolean keepListPosition) {
		// Passes the current first visible row to the browser together with the new folder.
		if (keepListPosition) {
			fragment.browser.changeFolder(folder, fragment.listView.getFirstVisiblePosition());
		} else {
			fragment.browser.changeFolder(folder);
		}
		
		fragment.updatePathText();
		fragment.updateMenu();
		
		// Selections refer to old row positions, so they are cleared along with the rows.
		fragment.adapter.selectedPositions.clear();
	
		fragment.adapter.setNotifyOnChange(false);
		fragment.adapter.clear();
		
		fragment.adapter.notifyDataSetChanged();
    }
	
	@Override	
	public void onListLoaded(ManagedFile file, ArrayList<ManagedFile> newFiles, Exception exception) {
		
		// Cleared before the attachment check, so old rows go even when the fragment is detached.
		fragment.adapter.clear();
		
		if (!fragment.isAdded()) {
			return;
		}
		
		fragment.adapter.setNotifyOnChange(false);
	
		// Add the up-directory entry.
		boolean atRootFolder = fragment.browser.isRoot();
		
		if (!atRootFolder) {
			ManagedFile upFolder = file.getParentFolder();
			
			FileItem item = new FolderUpItem();
			item.file = upFolder;
			item.iconResId = R.drawable.ic_folder_up;
			item.name = fragment.getResources().getString(R.string.up_directory);
			
			fragment.adapter.add(item);
		}
		
		if (newFiles != null) {
			for (ManagedFile mf: newFiles) {
				
				// Create FileItem.
				FileItem newFileItem = fragment.fileOperator.getFileItem(mf);
				fragment.adapter.add(newFileItem);
			}
		}
		
		if (fragment.adapter.isEmpty()) {
			fragment.showEmptyMessage();
		}		
	
		// At the root, rows are sorted only when the current file is not a DirectoryFile, so a
		// DirectoryFile root keeps its listed order.
		if (!atRootFolder) {
			fragment.adapter.sort(FileSorter.getComparator(fragment.sortOption));
		} else if (!(fragment.browser.currentFile instanceof DirectoryFile)) {
			fragment.adapter.sort(FileSorter.getComparator(fragment.sortOption));
		}
		
		int savePosition = fragment.browser.getSavedPosition(file);
		fragment.listView.setSelection(savePosition);
		
		fragment.adapter.notifyDataSetChanged();
		// The action bar shows once the folder's rows are in (updateViews hides it while the list is empty).
		fragment.updateMenu();
		
		// The cache service starts only for a LocalFileManager with storage type 0 or 3.
		if(fragment.fileOperator instanceof LocalFileManager 
				&& (fragment.getStorageType() == 0 
				|| fragment.getStorageType() == 3)) {
			ManagerUtils.startCacheService(fragment.getActivity(), newFiles);
		}
	}

	@Override	
	public final void onRefresh() {
		
		ThumbnailCache.cancelRunningTasks();	
		if (fragment.browser.filter != null) {
			FileTypeFilter filter = (FileTypeFilter) fragment.browser.filter;
			filter.showHidden = FileManagerPrefs.getInstance(fragment.getActivity()).isShowHiddenFiles();
			filter.filterType = fragment.defaultMode;
		}
		
		fragment.reload(false);
	}
}
