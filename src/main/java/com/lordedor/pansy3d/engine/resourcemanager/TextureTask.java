package com.lordedor.pansy3d.engine.resourcemanager;

import android.graphics.Bitmap;

/**
 * A bitmap waiting in TextureUploader for upload into its texture; recycle frees the bitmap after.
 */
public final class TextureTask {
    public Texture texture;
    public Bitmap bitmap;
    public boolean recycle;
}
