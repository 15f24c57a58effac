// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.ArDkBitmap): a rendered page image.
package com.artifex.solib;

import android.graphics.Bitmap;

public class ArDkBitmap {
    private final Bitmap bitmap;

    public ArDkBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The Android bitmap that holds the pixels. */
    public Bitmap d() {
        return bitmap;
    }
}
