package com.fenvidor.android.manager.online;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.manager.file.FileOperator;

/**
 * One cloud storage account the file manager can browse: how the pickers show it (tag, label,
 * name, icon), whether someone is signed in to it, what it allows, and the FileOperator over its
 * files.
 */
public interface OnlineAccount {
    String getTag();

    String getLabel();

    String getDisplayName();

    int getTitleResId();

    Drawable getIcon();

    int getIconResId();

    boolean isLoggedIn();

    boolean isOfflineMode();

    boolean isSelectable();

    /** The screen that signs in to the account or opens it; null when the account has none. */
    Intent createLaunchIntent();

    /** The signed-in session, or null. */
    Object getSession();

    FileOperator getFileOperator();

    FileOperator createFileOperator();

    boolean supportsSharing();

    boolean supportsDownload();

    boolean supportsOptionsMenu();

    boolean showsPath();

    boolean canShare();

    boolean canDownload();

    boolean canReopen();
}
