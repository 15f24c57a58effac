package com.fenvidor.android.common.app;

import android.graphics.Bitmap;

/**
 * Produces a Bitmap thumbnail for a requested width and height.
 */
public interface ThumbnailProvider {
    Bitmap getThumbnail(int width, int height);
}
