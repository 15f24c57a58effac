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

/**
 * Passes folder changes and listing results from the browser into the fragment's list adapters.
 */
public class LocalFragmentCallback implements FileListener {
	
	final LocalFragment fragment;
	
	public LocalFragmentCallback(LocalFragment localFragment) {
		fragment = localFragment;
	}
	
	@Override	
    public void onFileChanged(ManagedFile folder, ManagedFile previousFolder, boolean keepListPosition) {
		if (keepListPosition) {
			// Passes the first visible row so the browser can restore the scroll position.
			fragment.browser.changeFolder(folder, LocalFragment.accessListView(fragment).getFirstVisiblePosition());
		} else {
			fragment.browser.changeFolder(folder);
		}
		
		fragment.refreshTitle();
		fragment.refreshMenu();
		
		LocalFragment.accessClearSelection(fragment);
	
		// Change notification is turned off before clearing, so the list redraws once at
		// notifyDataSetChanged instead of on every change.
		LocalFragment.accessUpdatingAdapter(fragment).setNotifyOnChange(false);
		LocalFragment.accessUpdatingItems(fragment).clear();
		
		LocalFragment.accessUpdatedAdapter(fragment).notifyDataSetChanged();
    }
	
	@Override	
	public void onListLoaded(ManagedFile file, ArrayList<ManagedFile> newFiles, Exception exception) {
		
		// Cleared before the isAdded check, so a detached fragment keeps no stale items.
		LocalFragment.accessLoadedItems(fragment).clear();
		
		if (!fragment.isAdded()) {
			return;
		}
		
		LocalFragment.accessLoadingAdapter(fragment).setNotifyOnChange(false);
	
		// Add the up-directory entry.
		boolean atRootFolder = fragment.browser.isAtRoot();
		
		// The up entry is added only below the root, and before the file entries.
		if (!atRootFolder) {
			ManagedFile upFolder = file.getParentItem();
			
			FileItem item = new FolderUpItem();
			item.file = upFolder;
			item.iconResId = R.drawable.ic_folder_up;
			item.name = fragment.getResources().getString(R.string.up_directory);
			
			LocalFragment.accessUpItems(fragment).add(item);
		}
		
		if (newFiles != null) {
			for (ManagedFile mf: newFiles) {
				
				// Create FileItem.
				FileItem newFileItem = LocalFragment.accessItemSource(fragment).getFileItem(mf);
				LocalFragment.accessFileItems(fragment).add(newFileItem);
			}
		}
		
		if (LocalFragment.accessListedItems(fragment).isEmpty()) {
			LocalFragment.accessShowEmptyMessage(fragment);
		}		
	
		// Inside folders the folder adapter is sorted. At the root, sorting happens only when the
		// current folder is not a DirectoryFile.
		if (!atRootFolder) {
			LocalFragment.accessFolderAdapter(fragment).sort(FileSorter.getComparator(fragment.sortOrder));
		} else if (!(fragment.browser.currentFolder instanceof DirectoryFile)) {
			LocalFragment.accessRootAdapter(fragment).sort(FileSorter.getComparator(fragment.sortOrder));
		}
		
		int savePosition = fragment.browser.getSavedPosition(file);
		LocalFragment.accessSelectionList(fragment).setSelection(savePosition);
		
		// Reset on every load and set again only for DirectoryFile listings with filter type 2.
		LocalFragment.accessListOptions(fragment).directoryFiltered = false;
		if (file instanceof DirectoryFile && LocalFragment.accessFilterState(fragment).type == 2) {
			LocalFragment.accessOfficeOptions(fragment).directoryFiltered = true;
		}
		LocalFragment.accessLoadedAdapter(fragment).notifyDataSetChanged();
		
		LocalFragment.accessUpdateFooter(fragment);
		
		if(LocalFragment.accessFileOperator(fragment) instanceof LocalFileManager 
				&& (LocalFragment.accessCategory(fragment) == 0 
				|| LocalFragment.accessCacheCategory(fragment) == 3)) {
			ManagerUtils.startCacheService(fragment.getActivity(), newFiles);
		}
	}

	@Override	
	public final void onRefresh() {
		
		// Pending thumbnail tasks are cancelled, and the filter is reloaded from prefs before
		// listing, so a hidden-files toggle applies on this refresh.
		ThumbnailCache.cancelRunningTasks();	
		if (fragment.browser.filter != null) {
			FileTypeFilter filter = (FileTypeFilter) fragment.browser.filter;
			filter.showHidden = FileManagerPrefs.getInstance(fragment.getActivity()).isShowHiddenFiles();
			filter.filterType = LocalFragment.accessFilterType(fragment);
		}
		
		fragment.loadFiles(false);
	}
}
