/*
 * Renders every page of the open document to PNG files through PageImageMaker, then packs those
 * files into a single zip and opens a share chooser for it. The work runs in doInBackground, so
 * rendering, zipping and launching the share intent all happen off the UI thread. Progress comes
 * from PageImageMaker calling updateProgress on this task. The zip is shared only if every page
 * rendered, every entry was written and the task was not cancelled.
 */
package com.fenvidor.android.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.WriteInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tf.io.IoUtil;

class ImagesZipExporter extends ImageExporter {

    /**
     * Same handler the superclass stores, kept in a field of this class as well.
     */
    final WriteViewerShareHandler shareHandler;

    public ImagesZipExporter(WriteViewerShareHandler handler) {
        super(handler);
        this.shareHandler = handler;
    }

    @Override // android.os.AsyncTask
    public Object doInBackground(Object... params) {
        // Expects exactly four arguments in this order: activity, high-DPI Boolean, directory for
        // the page images, and the target zip path. Any other count does nothing.
        if (params.length != 4) {
            return null;
        }

        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;

        AbstractWriteActivity activity = (AbstractWriteActivity) params[0];
        int i = activity.getDocId();
        WriteInterface writeInterface = activity.getWriteInterface();
        boolean dpiType = ((Boolean) params[1]).booleanValue();
        String imageExportingDir = (String) params[2];
        String zipFilePath = (String) params[3];

        List<File> files = new ArrayList<>();
        PageImageMaker pageImageMaker = new PageImageMaker(this, activity, writeInterface, i, dpiType, imageExportingDir);
        // Renders pages 0 through total-1 into the image directory and collects the PNG files in
        // page order. If rendering fails or is cancelled, no zip is written.
        if (pageImageMaker.make(0, activity.getTotalPageCount(), files)) {
            boolean success = true;
            File zipFile = new File(zipFilePath);

            // Numbers the zip entries from 1, so the first rendered file becomes write_page_1.png.
            // The counter only advances after the input file opens.
            int index = 1;
            try {
                fileOutputStream = new FileOutputStream(zipFile);
                zipOutputStream = new ZipOutputStream(fileOutputStream);
                for (File file : files) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        String entryName = "write_page_" + String.valueOf(index++) + ".png";
                        zipOutputStream.putNextEntry(new ZipEntry(entryName));
                        IoUtil.copy(fileInputStream, zipOutputStream);
                    } catch (IOException e) {
                        Log.w("WriteViewerShareHandler", e.getMessage(), e);
                        success = false;
                    } finally {
                        IoUtil.closeQuietly(fileInputStream);
                    }
                    // Checked after each entry, so cancelling stops the zip part-way and prevents
                    // the share.
                    if (isCancelled()) {
                        success = false;
                        break;
                    }
                }
                // Closing here flushes the zip's central directory, and an error at this point
                // counts as a failure. The finally block still closes the stream if an earlier
                // exception skipped this line.
                zipOutputStream.close();
            } catch (FileNotFoundException e2) {
                Log.w("WriteViewerShareHandler", e2.getMessage(), e2);
                success = false;
            } catch (IOException e3) {
                Log.w("WriteViewerShareHandler", e3.getMessage(), e3);
                success = false;
            } finally {
                IoUtil.closeQuietly(zipOutputStream);
            }

            if (success) {
                String title = zipFile.getName();
                Uri uri = Uri.fromFile(zipFile);
                // With the flag active, the zip is shared as a TFFileProvider content URI and the
                // receiver is granted read access. Otherwise a plain file URI is shared.
                if (FeatureFlags.isActive()) {
                    MimeTypes.getMimeType(StorageFileUtils.getFileExtension(zipFile.getPath()));
                    String filesDirName = MediaPathUtils.getFilesDirName(activity);
                    Uri contentUri = TFFileProvider.getUriForFile(activity, filesDirName, zipFile);

                    Intent shareIntent = IntentUtils.createShareIntent(activity, contentUri, title);
                    // Intent.FLAG_GRANT_READ_URI_PERMISSION
                    shareIntent.addFlags(1);
                    try {
                        IntentUtils.startActivitySafely(activity, shareIntent);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } else {
                    IntentUtils.startActivitySafely(activity, IntentUtils.createShareIntent(activity, uri, title));
                }
            }
        }
        return null;
    }
}
