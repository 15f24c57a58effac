/*
 * Rasterises document pages one at a time into a single reusable ARGB bitmap and writes each page
 * to a timestamp-named PNG in the given directory. It is driven by an ImageExporter whose
 * cancellation it checks and to which it reports progress after every page. While it runs it
 * raises the activity's memory-monitor limit and drops it again when it finishes.
 */
package com.fenvidor.android.write.ni.viewer;

import android.graphics.Bitmap;

import com.tf.ni.Bounds;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.WriteMemoryMonitor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

class PageImageMaker {

    /**
     * Polled for cancellation after each page and sent the 0-based page index as progress.
     */
    ImageExporter asyncTask;
    private AbstractWriteActivity activity;
    private int docId;
    private int dpi;
    private String directory;
    private int prevHeight;
    private int prevWidth;
    private Bounds pageBounds;
    private Bitmap pageBitmap;
    private WriteInterface writeInterface;

    public PageImageMaker(ImageExporter exporter, AbstractWriteActivity activity, WriteInterface writeInterface, int docId, boolean dpiType, String directory) {
        this.activity = activity;
        this.asyncTask = exporter;
        this.writeInterface = writeInterface;
        this.docId = docId;
        // The high-quality flag selects 150 dpi, and the normal setting uses 72 dpi.
        if (dpiType) {
            this.dpi = 150;
        } else {
            this.dpi = 72;
        }
        this.directory = directory;
        this.pageBounds = new Bounds();
    }

    /**
     * Walks from page 0 up to endPage - 1. It returns true only when every page is written and the
     * loop is not cancelled; cancelling breaks out with the result still false. Each written file
     * is appended to the list in page order.
     */
    public boolean make(int startPage, int endPage, List<File> files) {
        WriteMemoryMonitor memoryMonitor = this.activity.getMemoryMonitor();
        if (memoryMonitor != null) {
            memoryMonitor.setLimitedMemory(500);
            memoryMonitor.onResume();
        }
        boolean success = true;
        boolean result = false;
        int page = 0;
        while (true) {
            if (page >= endPage) {
                result = success;
                break;
            }
            // On low memory it shows the dialog, restores the monitor and returns false right
            // away. Any files already written stay in the list.
            if (this.activity.isLowMemory()) {
                this.activity.showLowMemoryDlg();
                if (memoryMonitor != null) {
                    memoryMonitor.onPause();
                    memoryMonitor.setLimitedMemory(400);
                }
                return false;
            }
            this.writeInterface.getPageBounds(this.docId, page, this.pageBounds);
            // Scale the page bounds to pixels at the chosen dpi
            int width = (int) ((this.pageBounds.getWidth() * this.dpi) / 1440.0d);
            // Bounds are in 1/1440-inch units. For example, a width of 12240 at 150 dpi gives
            // 12240*150/1440 = 1275 px, and at 72 dpi it gives 612 px.
            int height = (int) ((this.pageBounds.getHeight() * this.dpi) / 1440.0d);
            // The bitmap is reallocated only when the page size changes, and the old one is
            // recycled first. Pages of the same size reuse the same buffer.
            boolean newInstance = width != this.prevWidth || height != this.prevHeight || this.pageBitmap == null;
            if (newInstance) {
                if (this.pageBitmap != null) {
                    this.pageBitmap.recycle();
                }
                this.pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.prevWidth = width;
                this.prevHeight = height;
            }
            this.writeInterface.drawPage(this.docId, this.pageBitmap, page, width, height);
            File file = new File(this.directory, String.valueOf(System.currentTimeMillis()) + ".png");
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality argument has no effect on the output.
                this.pageBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                bos.close();
                files.add(file);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            if (this.asyncTask.isCancelled()) {
                break;
            }
            this.asyncTask.updateProgress(page);
            page++;
        }
        // Runs only on the normal or cancelled exit, not on the low-memory return above.
        if (memoryMonitor != null) {
            memoryMonitor.onPause();
            memoryMonitor.setLimitedMemory(400);
        }
        return result;
    }
}
