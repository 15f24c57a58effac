/*
 * Keeps, in class-wide static state, a holder per shape id for its bitmap drawable and bounds, a
 * list of shape ids marked ready, and a current index. Every public method locks on the class
 * object, so the map, the ready list and the index change under one lock. The private helpers are
 * called only from inside that lock. createDrawable and setBounds create a holder on first use.
 * reset, removeBitmap and an out-of-memory failure release holders. Each allocation first passes a
 * heap check that keeps a reserve free.
 */
package com.lordedor.show.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tf.show.util.ShowMemoryManager;

import java.util.HashMap;
import java.util.Vector;

public final class AnimationBitmapCache {

    /**
     * Holders keyed by shape id, which is the drawable handle in createDrawable; an entry lives
     * until removeBitmap drops it or releaseBitmaps empties the whole map.
     */
    private static final HashMap<Long, AnimationBitmap> bitmaps = new HashMap<Long, AnimationBitmap>();

    private static Point screenSize = null;

    /**
     * Set to -1 by reset and otherwise changed only through setCurrentIndex; the class itself
     * reads it only in getCurrentIndex.
     */
    private static int currentIndex = 0;

    /**
     * markReady adds each id at most once, so the single remove in refresh clears it fully; reset
     * empties the whole list.
     */
    private static Vector<Long> readyIds = new Vector<Long>();

    public static boolean isReady(long id) {
        synchronized (AnimationBitmapCache.class) {
            return readyIds.contains(id);
        }
    }

    public static void reset() {
        synchronized (AnimationBitmapCache.class) {
            // Ready ids, the index and all holders are dropped together, so no ready id outlives
            // the bitmaps released below.
            readyIds.clear();
            currentIndex = -1;
            releaseBitmaps();
        }
    }

    /** Drops the shape from the ready set, so its picture is drawn again. */
    public static void refresh(long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            readyIds.remove(Long.valueOf(shapeId));
        }
    }

    public static void markReady(long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            if (!readyIds.contains(shapeId)) {
                readyIds.add(shapeId);
            }
        }
    }

    public static BitmapDrawable createDrawable(Long handle, int width, int height, Bitmap.Config config) {
        synchronized (AnimationBitmapCache.class) {
            // The bitmap is allocated before the holder lookup, so when allocation fails null is
            // returned and no empty holder is added for the handle.
            Bitmap bitmap = allocBitmap(width, height, config);

            if (bitmap == null) {
                return null;
            }

            AnimationBitmap holder = bitmaps.get(handle);
            if (holder == null) {
                holder = new AnimationBitmap();
                bitmaps.put(handle, holder);
            }

            // Wrapped with the system Resources, so the drawable takes the system display density
            // rather than the app's.
            BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            // An existing holder keeps its bounds; only its drawable is replaced by the new one.
            holder.drawable = drawable;
            return drawable;
        }
    }

    /**
     * Returns a bitmap that is not stored in the map. The result is null when the heap check
     * fails, on an out-of-memory error (after every cached holder is released), or on any other
     * error, which is only printed.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        synchronized (AnimationBitmapCache.class) {
            Bitmap bitmap = null;
            // The estimate always assumes 4 bytes per pixel whatever the config. The long cast
            // keeps width times height from overflowing int; for example, 1920 by 1080 asks for
            // 8,294,400 bytes.
            if (hasMemoryFor((long) width * height * 4L)) {
                try {
                    if (config == null) {
                        // A null config falls back to ARGB_4444.
                        config = Bitmap.Config.ARGB_4444;
                    }
                    bitmap = Bitmap.createBitmap(width, height, config);
                } catch (OutOfMemoryError e) {
                    releaseBitmaps();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    /**
     * Works like createBitmap but is called only from createDrawable inside its lock. After an
     * out-of-memory error it frees all holders and tries the allocation once more.
     */
    private static Bitmap allocBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        if (!hasMemoryFor((long) width * height * 4L)) {
            return bitmap;
        }
        try {
            if (config == null) {
                config = Bitmap.Config.ARGB_4444;
            }
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            releaseBitmaps();
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Releases every holder and empties the map, then asks the VM to collect garbage even when the
     * map was already empty.
     */
    private static void releaseBitmaps() {
        if (!bitmaps.isEmpty()) {
            for (AnimationBitmap bitmap : bitmaps.values()) {
                bitmap.release();
            }
            bitmaps.clear();
        }
        System.gc();
    }

    // keeps a reserve of at least 4 MB or a tenth of the heap
    private static boolean hasMemoryFor(long amount) {
        // Used memory comes from ShowMemoryManager, while the limit is the VM's maximum heap.
        long usedSpace = ShowMemoryManager.getInstance().getUsedMemory();
        // With a 256 MB heap limit the reserve is max(4,194,304 bytes, 25.6 MB) = 25.6 MB, so a
        // request passes only if used memory plus the request plus 25.6 MB stays under 256 MB. The
        // 4 MB floor wins only below a 40 MB limit.
        long freeSpaceNeeded = amount + (long) Math.max(2 * 2048 * 1024, Runtime.getRuntime().maxMemory() * 0.10);

        return usedSpace + freeSpaceNeeded < Runtime.getRuntime().maxMemory();
    }

    /**
     * Copies the four edges into the holder's own RectF, so later changes to dstBounds do not
     * reach the cache; a holder is created if the shape has none.
     */
    public static void setBounds(Long shapeId, RectF dstBounds) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            if (holder == null) {
                holder = new AnimationBitmap();
                bitmaps.put(shapeId, holder);
            }
            if (holder.bounds == null) {
                holder.bounds = new RectF();
            }
            holder.bounds.left = dstBounds.left;
            holder.bounds.top = dstBounds.top;
            holder.bounds.right = dstBounds.right;
            holder.bounds.bottom = dstBounds.bottom;
        }
    }

    /**
     * Returns the holder's own RectF, not a copy, so changes to it alter the cached bounds; null
     * when the shape has no holder or no bounds yet.
     */
    public static RectF getBounds(Long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            if (holder != null) {
                return holder.bounds;
            }
            return null;
        }
    }

    public static int getCurrentIndex() {
        synchronized (AnimationBitmapCache.class) {
            return currentIndex;
        }
    }

    public static void setCurrentIndex(int value) {
        synchronized (AnimationBitmapCache.class) {
            currentIndex = value;
        }
    }

    public static void setScreenSize(Point newSize) {
        synchronized (AnimationBitmapCache.class) {
            screenSize = newSize;
        }
    }

    /**
     * null when the shape has no holder; otherwise the holder supplies its matrix.
     */
    public static Matrix getMatrix(Long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            if (holder != null) {
                return holder.getMatrix();
            }
            return null;
        }
    }

    public static AnimationBitmap getAnimationBitmap(Long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            return holder;
        }
    }

    /**
     * Returns the bitmap inside the holder's drawable, or null when there is no holder or its
     * drawable is not a BitmapDrawable.
     */
    public static Bitmap getBitmap2(Long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            if (holder != null && (holder.drawable instanceof BitmapDrawable)) {
                return ((BitmapDrawable) holder.drawable).getBitmap();
            }
            return null;
        }
    }

    /**
     * The holder is released before it leaves the map; an unknown id does nothing.
     */
    public static void removeBitmap(Long shapeId) {
        synchronized (AnimationBitmapCache.class) {
            AnimationBitmap holder = bitmaps.get(shapeId);
            if (holder != null) {
                holder.release();
                bitmaps.remove(shapeId);
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (bitmaps != null) {
            bitmaps.clear();
        }
    }
}
