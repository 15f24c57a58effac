/*
 * Row model holding one folder entry for the folder chooser list.
 */
package com.fenvidor.android.common.activity;

import com.fenvidor.android.manager.file.ManagedFile;

public class FolderItem {
	ManagedFile file;
}
