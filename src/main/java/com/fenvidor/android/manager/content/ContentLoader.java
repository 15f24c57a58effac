package com.fenvidor.android.manager.content;

import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.local.task.TaskListener;

/**
 * Task listener that updates the fragment as items are processed.
 */
public class ContentLoader implements TaskListener {
	/**
	 * Every callback returns early once the fragment is detached, so late task results touch no
	 * views.
	 */
	final AbsFileListFragment fragment;
	
	/**
	 * Called when the process is finished
	 */
	@Override
	public void onFinished() {
		// Check if this is still attached to a host activity
		if (!fragment.isAdded()) return;
		// Finishing and cancelling both end selection mode.
		fragment.setSelectionMode(false);
	}

	/**
	 * Called when an item is processed
	 */
	@Override
	public final void onItemDone(FileItem item) {
		// Check if this is still attached to a host activity
		if (!fragment.isAdded()) return;
		
		// Each processed item refreshes the action time and then leaves the list.
		AbsFileListFragment.getListener(fragment).markActionTime();
		fragment.adapter.remove(item);
	}

	/**
	 * Called when the process is cancelled 
	 */
	@Override
	public final void onCancelled() {
		// Check if this is still attached to a host activity
		if (!fragment.isAdded()) return;
		fragment.setSelectionMode(false);
	}
	
	public ContentLoader(AbsFileListFragment fragment) {
		this.fragment = fragment;
	}

}
