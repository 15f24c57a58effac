/*
 * Runnable whose action is chosen by classId. Cases 0 and 3 clear the cloud-permission callback
 * stored in AppFile, case 4 posts case 3, and case 5 completes or drops navigation according to
 * AppFile.granted. Case 1 loads EmojiCompat inside a trace section, cases 2, 6 and 7 do nothing,
 * and any other id resets AdLoadListener.printing.
 */
package com.dravetec.pdf;

import android.os.Handler;
import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

public final class PermissionCallback implements Runnable
{	
	public final int classId;
	@Override
	public final void run()
	{
		switch(classId)
		{
	        case 0:
	        	// getClass() acts as a null check: it throws if no callback is stored.
	        	AppFile.mCloudPermissionChecked.getClass();
	        	AppFile.mCloudPermissionChecked = null;
	       	    break;

	        case 1:
				try {
					Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
					// get() requires EmojiCompat to be configured, so load runs only after that
					// check.
					if (EmojiCompat.isConfigured()) {
					EmojiCompat.get().load();
					}
				} finally {
					Trace.endSection();
				}
	       	    return;
	        case 2:

	        	break;
	        case 3:
	        	AppFile.mCloudPermissionChecked.getClass();
	        	AppFile.mCloudPermissionChecked = null;
	        	break;
	        case 4:
	        	// PermissionRunnable uses this case for the denial alert. Clearing the callback is
	        	// deferred by posting case 3 to a Handler on the current thread's looper.
	        	if (AppFile.mCloudPermissionChecked != null)
	        		(new Handler()).post(new PermissionCallback(3));
	        	return;
	        case 5:
	        	MultiCallback callback = AppFile.mCloudPermissionChecked;
	        	// When granted, these are the same navigation steps as in
	        	// AppFile.checkCloudPermission. When denied, the callback is only null-checked.
	        	if (AppFile.granted)
	        	{
	        		FileBrowser fileBrowser = (FileBrowser)callback.payload;
	        		ArrayList directoryStack = fileBrowser.directoryStack;
	        		AppFile newDirectory = ((FileHolder)callback.host).file;
	        		directoryStack.add(newDirectory);
	        		FileBrowser.mDirectory = newDirectory;
	        		fileBrowser.mHandler.post(fileBrowser.mUpdateFiles);
	        	}else {
	        		callback.getClass();
	        	}
	        	// The callback is cleared on both paths, so the next permission request stores a
	        	// new one.
	        	AppFile.mCloudPermissionChecked = null;
	        	return;
			case 6:
			case 7:
				return;
			default:
				AdLoadListener.printing = false;
		}
	}
	public PermissionCallback(int classId)
	{
		this.classId = classId;
	}
	/**
	 * The SearchView argument is ignored, and the object always runs case 2, which does nothing.
	 */
	public PermissionCallback(SearchView view) {
		classId = 2;
	}
}
