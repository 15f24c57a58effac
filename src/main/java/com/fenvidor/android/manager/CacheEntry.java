/*
 * Holds a thumbnail bitmap together with the stamp ThumbnailCache compares to detect staleness.
 */
package com.fenvidor.android.manager;

import android.graphics.Bitmap;

final class CacheEntry {
    public Bitmap bitmap;
    public long lastModified;

    public CacheEntry(Bitmap bitmap, long lastModified) {
        this.bitmap = bitmap;
        this.lastModified = lastModified;
    }
}
