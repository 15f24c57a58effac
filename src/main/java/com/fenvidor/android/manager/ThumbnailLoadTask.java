/*
 * AsyncTask that decodes one file's thumbnail off the UI thread and writes it to ThumbnailCache.
 * The bitmap goes into memoryCache when mode equals defaultMode and into preloadCache otherwise.
 * The constructor tags the target view with the row position, and onPostExecute sets the bitmap
 * only if the tag still matches. Both completion paths remove the task from ThumbnailCache's
 * running and pending lists.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fenvidor.android.common.util.ThumbnailUtils;
import com.fenvidor.android.manager.file.FileItem;

import java.io.File;

public final class ThumbnailLoadTask extends AsyncTask {
    public static int defaultMode = 0;
    public static int fallbackMode = 1;
    public int mode = defaultMode;
    private Context context;
    private int position;
    private ImageView imageView;
    private int thumbnailSize;
    private int targetHeight;
    private int backgroundRes;

    public ThumbnailLoadTask(Context context, int position, ImageView imageView, int thumbnailSize, int targetHeight, int backgroundRes) {
        this.context = context;
        this.position = position;
        this.imageView = imageView;
        this.thumbnailSize = thumbnailSize;
        this.targetHeight = targetHeight;
        this.backgroundRes = backgroundRes;
        // Tagging at construction means a later task for the same view overwrites the tag, so the
        // earlier task's result is then discarded.
        imageView.setTag(Integer.valueOf(position));
    }

    @Override
    public final Object doInBackground(Object[] steparams) {
        Bitmap bitmap;
        FileItem docparam = ((FileItem[]) steparams)[0];
        context.getContentResolver();
        Uri uri = Uri.fromFile((File) docparam.file);
        bitmap = ThumbnailUtils.loadThumbnail(context, uri, thumbnailSize);
        File thumbnailFile = ThumbnailUtils.getThumbnailFile(context, uri);
        // Nothing is cached when decoding fails or no thumbnail file backs the bitmap, though a
        // bitmap is still returned.
        if (bitmap!= null && thumbnailFile.exists()) {
            long fileSize = docparam.file.getSize();
            long fileLastModified = thumbnailFile.lastModified();
            int mode = this.mode;
            String fileName = docparam.file.getPath();
            if (mode == ThumbnailLoadTask.defaultMode) {
                // Written from the worker thread; LruCache methods are synchronized.
                ThumbnailCache.putMemoryEntry(fileName, bitmap, fileSize, fileLastModified);
            } else {
                ThumbnailCache.putPreloadEntry(fileName, bitmap, fileSize, fileLastModified);
            }
        }
        return bitmap;
    }

    @Override
    public final void onCancelled() {
        // A cancelled task never reaches onPostExecute, so it unregisters here instead.
        ThumbnailCache.removeRunningTask(this);
        ThumbnailCache.removePendingTask(this);
    }

    @Override
    public final void onPostExecute(Object docparam) {
        Bitmap bitmap = (Bitmap)docparam;
        // Only apply the result if the view was not recycled for another position.
        if (((Integer)imageView.getTag()).intValue() == position && bitmap != null) {
            // A zero backgroundRes keeps the view's current background.
            if (backgroundRes != 0) {
                imageView.setBackgroundResource(backgroundRes);
            }
            imageView.setImageBitmap(bitmap);
        }
        ThumbnailCache.removeRunningTask(this);
        ThumbnailCache.removePendingTask(this);
    }
}
