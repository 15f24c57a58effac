/*
 * Keeps a pair of equally sized ARGB_8888 bitmaps for double buffering: one is active, the other
 * is buffered, and switchActiveBitmap swaps their roles by exchanging indices. confirmBitmap must
 * be called with a positive size before the getters can return bitmaps, and it reallocates only
 * when the requested size changes. Alongside the bitmaps it carries the active position, a
 * full-draw flag and the default and fling renderers set by callers.
 */
package com.fenvidor.android.write.ni;

import android.graphics.Bitmap;

import com.tf.ni.Position;
import com.fenvidor.android.write.ni.view.WriteDefaultRenderer;
import com.fenvidor.android.write.ni.view.WriteFlingRenderer;

public class WriteBitmapInfo {
    private Bitmap[] bitmaps;
    /**
     * After allocation these are always 0 and 1 in some order, so the two indices never point at
     * the same bitmap.
     */
    private int activeBitmapIndex;
    private int bufferedBitmapIndex;
    private Position activePos;
    private boolean isDrawFullBitmap;
    /**
     * Store the size asked for, not the size created, which can be three quarters of it after the
     * fallback in confirmBitmap.
     */
    private int requestedWidth;
    private int requestedHeight;

    private WriteDefaultRenderer defaultRenderer;
    private WriteFlingRenderer flingRenderer;

    public WriteBitmapInfo() {
        this.activePos = new Position();
        // x starts at -1; the other Position fields keep their defaults.
        this.activePos.x = -1;

        this.isDrawFullBitmap = false;
    }

    /**
     * Detaches the array before recycling, so the getters return null or 0 instead of recycled
     * bitmaps; the next confirmBitmap with a positive size allocates a fresh pair.
     */
    public void clear() {
        Bitmap[] bitmaps = this.bitmaps;

        if (bitmaps != null) {
            this.bitmaps = null;

            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i].recycle();
            }
        }
    }

    /**
     * Returns true only when a new pair is allocated; a non-positive size, or the same size as
     * last requested, leaves everything as it is and returns false.
     */
    public boolean confirmBitmap(int width, int height) {
        boolean created = false;

        if (width > 0 && height > 0) {
            if (this.bitmaps != null && 
                    (width != this.requestedWidth || height != this.requestedHeight)) {
                // A size change recycles both old bitmaps before the array is dropped and rebuilt
                // below.
                this.bitmaps[0].recycle();
                this.bitmaps[1].recycle();
                bitmaps = null;
            }

            if (this.bitmaps == null) {
                this.bitmaps = new Bitmap[2];

                try {
                    bitmaps[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmaps[1] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (IllegalArgumentException e) {
                    // If creation rejects the size, it retries at three quarters, with the integer
                    // division done first: a width of 1001 becomes 1001/4*3 = 750.
                    bitmaps[0] = Bitmap.createBitmap(width / 4 * 3, height / 4 * 3, Bitmap.Config.ARGB_8888);
                    bitmaps[1] = Bitmap.createBitmap(width / 4 * 3, height / 4 * 3, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new pair always starts with index 0 active.
                activeBitmapIndex = 0;
                bufferedBitmapIndex = 1;
                requestedWidth = width;
                requestedHeight = height;
                created = true;
            }
        }

        return created;
    }

    public Bitmap getActiveBitmap() {
        if (this.bitmaps == null) {
            // Passing 0 never allocates, so without an earlier confirmBitmap this returns null.
            confirmBitmap(0, 0);
        }
        
        Bitmap activeBitmap = this.bitmaps != null ? this.bitmaps[this.activeBitmapIndex] : null;

        if (activeBitmap == null) {
            activeBitmap = null;
        }
        
        return activeBitmap;
    }

    /**
     * Reports the actual bitmap height, which can be smaller than requestedHeight after the
     * fallback, or 0 when nothing is allocated.
     */
    public int getActiveBitmapHeight() {
        Bitmap[] bitmaps = this.bitmaps;
        int activeBitmapHeight;

        if (bitmaps != null && bitmaps[this.activeBitmapIndex] != null) {
            activeBitmapHeight = bitmaps[this.activeBitmapIndex].getHeight();
        } else {
            activeBitmapHeight = 0;
        }

        return activeBitmapHeight;
    }

    public int getActiveBitmapIndex() {
        return this.activeBitmapIndex;
    }

    public int getActiveBitmapWidth() {
        Bitmap[] bitmaps = this.bitmaps;
        int activeBitmapWidth;

        if (bitmaps != null && bitmaps[this.activeBitmapIndex] != null) {
            activeBitmapWidth = bitmaps[this.activeBitmapIndex].getWidth();
        } else {
            activeBitmapWidth = 0;
        }

        return activeBitmapWidth;
    }

    public Position getActivePos() {
        return this.activePos;
    }

    public Bitmap[] getBitmaps() {
        return this.bitmaps;
    }

    public Bitmap getBufferedBitmap() {
        if (this.bitmaps == null) {
            confirmBitmap(0, 0);
        }
        
        Bitmap bufferedBitmap = this.bitmaps != null ? this.bitmaps[this.bufferedBitmapIndex] : null;

        if (bufferedBitmap == null) {
            bufferedBitmap = null;
        }
        
        return bufferedBitmap;
    }

    public int getBufferedBitmapIndex() {
        return this.bufferedBitmapIndex;
    }

    public WriteDefaultRenderer getDefaultRenderer() {
        return this.defaultRenderer;
    }

    public WriteFlingRenderer getFlingRenderer() {
        return this.flingRenderer;
    }

    public boolean isDrawFullBitmap() {
        return this.isDrawFullBitmap;
    }

    public void setDefaultRenderer(WriteDefaultRenderer defaultRenderer) {
        this.defaultRenderer = defaultRenderer;
    }

    public void setDrawFullBitmap(boolean isDrawFullBitmap) {
        this.isDrawFullBitmap = isDrawFullBitmap;
    }

    public void setFlingRenderer(WriteFlingRenderer flingRenderer) {
        this.flingRenderer = flingRenderer;
    }

    /**
     * Swaps indices only; the bitmaps themselves and their contents are untouched.
     */
    public void switchActiveBitmap() {
        int activeBitmapIndex = this.activeBitmapIndex;

        this.activeBitmapIndex = this.bufferedBitmapIndex;
        this.bufferedBitmapIndex = activeBitmapIndex;
    }
}
