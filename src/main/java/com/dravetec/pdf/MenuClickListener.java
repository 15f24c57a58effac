/*
 * One click listener covers both sort menu buttons and file browser path entries, with the
 * behaviour chosen by classId. Codes 0 to 3 pass a SortOrderMenu owner's name, date, type or size
 * button to updateSortButtons. Any other code treats owner as a FileBrowser and uses the clicked
 * view's tag as the directory to navigate to.
 */
package com.dravetec.pdf;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class MenuClickListener implements View.OnClickListener {

	/**
	 * Picks the branch in onClick and so decides which class owner must be; a mismatch throws
	 * ClassCastException.
	 */
	public final int classId;

	public final ViewGroup owner;

	public MenuClickListener(ViewGroup owner, int classId) {
		this.classId = classId;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (classId) {
            case 0:
                SortOrderMenu ownerMenu = (SortOrderMenu) owner;
                SortOrderMenu.updateSortButtons(ownerMenu, ownerMenu.mSortNameButton);
                break;
            case 1:
                SortOrderMenu ownerMenu1 = (SortOrderMenu) owner;
                SortOrderMenu.updateSortButtons(ownerMenu1, ownerMenu1.mSortDateButton);
                break;
            case 2:
                SortOrderMenu ownerMenu2 = (SortOrderMenu) owner;
                SortOrderMenu.updateSortButtons(ownerMenu2, ownerMenu2.mSortTypeButton);
                break;
            case 3:
                SortOrderMenu ownerMenu3 = (SortOrderMenu) owner;
                SortOrderMenu.updateSortButtons(ownerMenu3, ownerMenu3.mSortSizeButton);
                break;
            default:
                // A null tag clears both the stack and mDirectory.
                AppFile directory = (AppFile) view.getTag();
                FileBrowser ownerBrowser = (FileBrowser) owner;
                if (directory != null) {
                    ArrayList<AppFile> appFiles = new ArrayList<>();
                    // Keeps the stack up to and including the first entry whose parentPath matches
                    // the target's, ignoring case, and drops the deeper entries. For example, a
                    // stack of [/a/, /a/b/, /a/b/c/] with target /a/b/ gives [/a/, /a/b/]. With no
                    // match the whole stack is kept, and every entry must be a LocalAppFile.
                    for (AppFile entry : ownerBrowser.directoryStack) {
                        appFiles.add(entry);

                        String localParent = ((LocalAppFile) entry).parentPath;
                        String remoteParent = directory.parentPath;
                        if (localParent != null && remoteParent != null
                                && localParent.compareToIgnoreCase(remoteParent) == 0) {
                            break;
                        }
                    }
                    ownerBrowser.directoryStack = appFiles;
                    // mDirectory is static, so it is shared by all FileBrowser instances.
                    FileBrowser.mDirectory= directory;
                } else {
                    ownerBrowser.directoryStack = new ArrayList<>();
                    FileBrowser.mDirectory = null;
                }
                // Posted only after directoryStack and mDirectory are both set, so the update sees the new
                // values.
                ownerBrowser.mHandler.post(ownerBrowser.mUpdateFiles);
                break;
        }
	}
}
