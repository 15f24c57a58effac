/*
 * Keeps two bitmap caches keyed by file path. memoryCache serves list rows filled asynchronously
 * by loadThumbnail, and preloadCache serves loadCachedThumbnail, which decodes on the calling
 * thread. Both caches store a CacheEntry whose stamp is the smaller of the file size and the
 * thumbnail file's modification time. An entry counts as stale when the recomputed stamp is larger
 * or the thumbnail file is gone. runningTasks and pendingTasks track ThumbnailLoadTask instances,
 * which remove themselves when they finish or are cancelled, and every field is static and shared
 * by all callers.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ThumbnailUtils;
import com.fenvidor.android.manager.content.RecentPreviewFragment;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.viewer.R;

import java.io.File;
import java.util.ArrayList;

public final class ThumbnailCache {
    private static int thumbnailSizePx;
    /**
     * LruCache counts entries by default, so at most 30 list thumbnails are kept and the least
     * recently used one is evicted.
     */
    private static LruCache<String, CacheEntry> memoryCache = new LruCache(30);
    private static ArrayList<ThumbnailLoadTask> runningTasks = new ArrayList(10);
    private static final int batchSize = RecentPreviewFragment.maxCount;
    private static final int maxPendingTasks = batchSize;
    private static ArrayList<ThumbnailLoadTask> pendingTasks = new ArrayList(maxPendingTasks);
    /**
     * Sized one above the preview count taken from RecentPreviewFragment.maxCount.
     */
    private static LruCache<String, CacheEntry> preloadCache = new LruCache(maxPendingTasks + 1);

    private static long min(long a, long b) {
        return a >= b ? b : a;
    }

    public static void cancelPendingTasks() {
        for (ThumbnailLoadTask task : pendingTasks) {
            task.cancel(true);
        }
        pendingTasks.clear();
    }

    public static void cancelRunningTasks() {
        for (ThumbnailLoadTask task : runningTasks) {
            task.cancel(true);
        }
        runningTasks.clear();
    }

    public static void removePendingTask(ThumbnailLoadTask pendingTask) {
        pendingTasks.remove(pendingTask);
    }

    public static void loadThumbnail(Context context, FileItem item, int position, ImageView targetView, int iconResId) {
        // The pixel size is read once and reused for every later task.
        if (thumbnailSizePx == 0) {
            thumbnailSizePx = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_thumbnail_size);
        }
        String cacheKey = item.file.getPath();
        CacheEntry cached = memoryCache.get(cacheKey);
        File thumbnailFile = null;
        // Only local files have a thumbnail file; for any other file, thumbnailFile stays null and
        // no task starts.
        if (item.file instanceof LocalFile) {
            Uri fileUri = Uri.fromFile((File) item.file);
            thumbnailFile = ThumbnailUtils.getThumbnailFile(context, fileUri);
        }
        boolean needRefresh = false;
        if (cached != null) {
            needRefresh = needsRefresh(context, item, true);
        }
        // The cached bitmap is shown at once even when a refresh is pending, so the row does not
        // fall back to the icon while reloading.
        if (cached != null) {
            targetView.setBackgroundResource(R.drawable.bg_border);
            targetView.setImageBitmap(cached.bitmap);
        } else {
            targetView.setBackgroundDrawable(null);
            if (iconResId > 0) {
                targetView.setImageResource(iconResId);
            }
        }
        if ((cached == null || needRefresh) && thumbnailFile != null && thumbnailFile.exists()) {
            // Walks backwards so that removing an entry does not skip the next one.
            for (int i = runningTasks.size() - 1; i >= 0; i--) {
                ThumbnailLoadTask task = runningTasks.get(i);
                if (task.getStatus() == AsyncTask.Status.FINISHED) {
                    runningTasks.remove(task);
                }
            }
            // Keep the number of concurrent loads bounded by dropping the oldest one.
            if (runningTasks.size() > 10) {
                // Dropping one task before each add keeps the list small: 11 tracked tasks drop to
                // 10 before the new one is added.
                ThumbnailLoadTask oldest = runningTasks.get(0);
                if (oldest.getStatus() == AsyncTask.Status.RUNNING) {
                    oldest.cancel(true);
                }
                runningTasks.remove(0);
            }
            ThumbnailLoadTask loadTask = new ThumbnailLoadTask(context, position, targetView, thumbnailSizePx, thumbnailSizePx, R.drawable.bg_border);
            loadTask.mode = ThumbnailLoadTask.defaultMode;
            // The shared thread pool lets several rows load in parallel instead of queueing on the
            // serial default executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileItem[]{item});
            runningTasks.add(loadTask);
        }
    }

    public static void putPreloadEntry(String cacheKey, Bitmap bmp, long fileSize, long thumbModified) {
        // Size 2048 and thumbnail time 9000 give stamp 2048. A later size of 4096 would give 4096,
        // which makes an entry stamped 2048 stale.
        long cacheKeyTs = min(fileSize, thumbModified);
        preloadCache.put(cacheKey, new CacheEntry(bmp, cacheKeyTs));
    }

    public static void loadCachedThumbnail(Context context, FileItem item, ImageView targetView, int thumbSize, int iconResId) {
        String cacheKey = item.file.getPath();
        // item.file must be a java.io.File, as with LocalFile, for this cast to hold.
        Uri fileUri = Uri.fromFile((File) item.file);
        context.getContentResolver();
        CacheEntry cached = preloadCache.get(cacheKey);
        File thumbnailFile = ThumbnailUtils.getThumbnailFile(context, fileUri);
        long fileSize = item.file.getSize();
        long thumbModified = thumbnailFile.lastModified();
        long cacheKeyTs = min(fileSize, thumbModified);
        if (cached != null) {
            boolean thumbExists = thumbnailFile.exists();
            boolean isStale = !thumbExists;
            // File.lastModified is 0 for a missing file, so the missing case is caught by
            // thumbExists rather than by the comparison.
            if (thumbExists && cacheKeyTs > cached.lastModified) {
                isStale = true;
            }
            if (isStale) {
                preloadCache.remove(cacheKey);
                cached = null;
            }
        }
        if (cached == null) {
            // Decodes on the calling thread, then caches the bitmap only if a thumbnail file backs
            // it.
            Bitmap bitmap = ThumbnailUtils.loadThumbnail(context, fileUri, thumbSize);
            if (bitmap != null && thumbnailFile.exists()) {
                putPreloadEntry(item.file.getPath(), bitmap, fileSize, thumbModified);
                cached = preloadCache.get(cacheKey);
            }
        }
        if (cached != null) {
            targetView.setBackgroundResource(R.drawable.bg_double_border);
            targetView.setImageBitmap(cached.bitmap);
        } else if (!thumbnailFile.exists()) {
            // Fall back to a placeholder picked by the document format flags.
            switch (ProductUtils.getFormatFlags(StorageFileUtils.getFileExtension(item.name))) {
                // Only the exact values 1, 2, 4, 8 and 16 pick a drawable; any other value,
                // combinations included, leaves the view as it was.
                case 1:
                    targetView.setImageResource(R.drawable.thumbnail_write);
                    break;
                case 2:
                    targetView.setImageResource(R.drawable.thumbnail_calc);
                    break;
                case 4:
                    targetView.setImageResource(R.drawable.thumbnail_show);
                    break;
                case 8:
                    targetView.setImageResource(R.drawable.thumbnail_pdf);
                    break;
                case 16:
                    targetView.setImageResource(R.drawable.thumbnail_hwp);
                    break;
                default:
                    break;
            }
        }
    }

    public static boolean isPreloaded(FileItem fileItem) {
        // get also marks the entry as most recently used, so this check delays its eviction.
        return (preloadCache == null || preloadCache.get(fileItem.file.getPath()) == null) ? false : true;
    }

    public static void removeRunningTask(ThumbnailLoadTask runningTask) {
        runningTasks.remove(runningTask);
    }

    public static void putMemoryEntry(String cacheKey, Bitmap bmp, long fileSize, long thumbModified) {
        memoryCache.put(cacheKey, new CacheEntry(bmp, min(fileSize, thumbModified)));
    }

    public static boolean needsRefresh(Context context, FileItem item, boolean checkMissing) {
        if (item.file instanceof LocalFile) {
            String cacheKey = item.file.getPath();
            CacheEntry entry = memoryCache.get(cacheKey);
            Uri fileUri = Uri.fromFile((File) item.file);
            File thumbnailFile = ThumbnailUtils.getThumbnailFile(context, fileUri);
            boolean thumbExists = thumbnailFile.exists();
            if (entry != null) {
                // An entry is stale when the thumbnail is gone or the recomputed stamp exceeds the
                // stored one. When there is no entry, an existing thumbnail means one should be
                // loaded.
                long cacheKeyTs = min(item.file.getSize(), thumbnailFile.lastModified());
                if ((!thumbExists || cacheKeyTs > entry.lastModified) || (!thumbExists && checkMissing)) {
                    return true;
                }
            } else if (thumbExists) {
                return true;
            }
        }
        // Non-local files never need a refresh.
        return false;
    }

    public static boolean isPreloadStale(FileItem item) {
        CacheEntry entry = preloadCache.get(item.file.getPath());
        // Compares only the current size with the stored stamp, so stamp 2048 and size 3000 make
        // the entry stale.
        return entry != null && item.file.getSize() > entry.lastModified;
    }
}
