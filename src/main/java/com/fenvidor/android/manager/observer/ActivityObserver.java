/*
 * Watches up to three content URIs with one observer and runs the given action for every change
 * reported on any of them. The type bits choose the URIs in register(), and unregister() drops
 * them all together. Call register() and unregister() with the same instance, since the content
 * resolver keeps the observer itself.
 */
package com.fenvidor.android.manager.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvidor.android.common.provider.RecentFilesProvider;

/**
 * Runs a screen's action on the main thread when what it lists changes: the recent and favourite
 * lists (TYPE_CONTENT), the files on the storage (TYPE_FILE), or both (DEFAULT_TYPE).
 */
public final class ActivityObserver extends ContentObserver {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_CONTENT = 2;
    /**
     * Both bits set (value 3), so both the storage files and the two provider lists are watched.
     */
    public static final int DEFAULT_TYPE = TYPE_FILE | TYPE_CONTENT;

    private final int type;
    private final Runnable action;

    public ActivityObserver(Context context, int type, Runnable action) {
        // The main-looper Handler delivers onChange on the main thread, so the action may touch
        // views directly.
        super(new Handler(Looper.getMainLooper()));
        this.type = type;
        this.action = action;
    }

    public void register(Context context) {
        // Bit tests: type 1 watches only storage files, type 2 only the recent and favourite
        // lists, and type 0 registers nothing.
        if ((type & TYPE_FILE) != 0) {
            // Passing true for descendants means a change to a single file's URI under this
            // collection also triggers onChange.
            context.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, this);
        }
        if ((type & TYPE_CONTENT) != 0) {
            context.getContentResolver().registerContentObserver(RecentFilesProvider.getRecentContentUri(context), true, this);
            context.getContentResolver().registerContentObserver(RecentFilesProvider.getFavoriteContentUri(context), true, this);
        }
    }

    public void unregister(Context context) {
        // One call removes this observer from every URI it was registered on.
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Neither selfChange nor uri is looked at, so each change notification runs the same
        // action once.
        action.run();
    }
}
