/*
 * Handles actions on RecentPreviewFragment items: toggling favorites with the matching icon and
 * accessibility text, opening a clicked file, and sharing an item. A file that cannot be opened
 * triggers a reload of the fragment's files and a not-found toast.
 */
package com.fenvidor.android.manager.content;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fenvidor.android.manager.file.FileException;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.local.LocalFileActions;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

final class RecentPreviewActionListener implements OnItemActionListener {
	final RecentPreviewFragment fragment;

	@Override
	public final void onFavoriteToggle(View holder, ImageButton view, FileItem item) {
		// Check if this is still attached to a host activity
		if (!fragment.isAdded()) return;
		
		// Records the toggle time as the fragment's last resume time, in elapsed-realtime
		// milliseconds.
		RecentPreviewFragment.setLastResumeTime(fragment, SystemClock.elapsedRealtime());
		
		// The button's selected state mirrors favorite status. Selected means favorited, so a
		// press removes the favorite and switches the icon and both descriptions to the add
		// wording; otherwise it does the reverse.
		if (view.isSelected()) {
			holder.setContentDescription(fragment.getString(R.string.add_to_favorite));
			view.setContentDescription(fragment.getString(R.string.add_to_favorite));
			
			view.setSelected(false);
			view.setImageResource(R.drawable.favorite_unselected);
			
			FavoriteUtils.removeFavorite(
					fragment.getActivity(),  
					item.file, 
					true, 
					true);
		} else {
			holder.setContentDescription(fragment.getString(R.string.delete_from_favorite));
			view.setContentDescription(fragment.getString(R.string.delete_from_favorite));
			
			view.setSelected(true);
			view.setImageResource(R.drawable.favorite_selected);
			
			FavoriteUtils.addFavorite(
					fragment.getActivity(),
					item.file
			);
		}
	}

	@Override
	public final void onItemClick(FileItem item) {
		boolean found = false;
		
		// Directories are never opened, so found stays false and the list is reloaded as it would
		// be for a missing file.
		if (!item.file.isDirectory()) {
			// Items here must wrap a LocalFile, or this cast throws ClassCastException.
			found = LocalFileActions.openFile(fragment.getActivity(), (LocalFile) item.file, false);
		}
		
		if (!found) {
			RecentPreviewFragment.reloadFiles(fragment, true);
			Toast.makeText(
					fragment.getActivity(), 
					fragment.getString(R.string.msg_file_not_found, item.file.getName()), 
					Toast.LENGTH_SHORT
			).show();
		}
	}

	/**
	 * 
	 * @see com.fenvidor.android.manager.content.OnItemActionListener#onItemSend(com.fenvidor.android.manager.file.FileItem)
	 */
	@Override
	public final void onItemSend(FileItem item) {
		// Sharing is skipped once the fragment is detached, because the error path needs its
		// activity and strings.
		if (!fragment.isAdded()) return;
		
		ArrayList<ManagedFile> files = new ArrayList<ManagedFile>();
		files.add(item.file);
		
		try {
			RecentPreviewFragment.getFileFilter(fragment).shareFiles(files);
		} catch (FileException e) {
			// A failed share is logged and reported to the user.
			e.printStackTrace();
			Toast.makeText(
					fragment.getActivity(), 
					fragment.getString(R.string.msg_file_not_found, item.file.getName()), 
					Toast.LENGTH_SHORT
			).show();
		}
		
	}
	public RecentPreviewActionListener(final RecentPreviewFragment fragment) {
		this.fragment = fragment;
	}
	
}
