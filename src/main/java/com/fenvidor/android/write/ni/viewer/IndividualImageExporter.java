package com.fenvidor.android.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.write.ni.WriteInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders each page of the open document to its own PNG file with PageImageMaker and opens a share
 * chooser for all of them together. It uses the same rendering path and progress reporting as the
 * zip exporter. The only difference is that the files are handed over individually instead of
 * being packed into one archive.
 */
class IndividualImageExporter extends ImageExporter {

    final WriteViewerShareHandler shareHandler;

    public IndividualImageExporter(WriteViewerShareHandler handler) {
        super(handler);
        this.shareHandler = handler;
    }

    @Override // android.os.AsyncTask
    public Object doInBackground(Object... params) {
        // Expects exactly three arguments: activity, high-DPI Boolean, and the directory to write
        // the images to.
        if (params.length != 3) {
            return null;
        }
        // The catch-all below covers bad casts and intent failures, so the task always returns
        // null.
        try {
            AbstractWriteActivity activity = (AbstractWriteActivity) params[0];
            int i = activity.getDocId();
            WriteInterface writeInterface = activity.getWriteInterface();
            boolean dpiType = ((Boolean) params[1]).booleanValue();
            String imageExportingDir = (String) params[2];

            List<File> files = new ArrayList<>();
            PageImageMaker pageImageMaker = new PageImageMaker(this, activity, writeInterface, i, dpiType, imageExportingDir);
            // Sharing requires that every page rendered and that at least one file was produced.
            if (pageImageMaker.make(0, activity.getTotalPageCount(), files) && files.size() > 0) {
                ArrayList<Uri> arrayList = new ArrayList<>();
                for (File file : files) {
                    arrayList.add(Uri.fromFile(file));
                }
                // A cancel that arrives after rendering finishes still stops the share from being
                // launched.
                if (!isCancelled()) {
                    if (FeatureFlags.isActive()) {
                        ArrayList<Uri> urisProvider = new ArrayList<>();
                        for (int idx = 0; idx < arrayList.size(); idx++) {
                            Uri uri2 = arrayList.get(idx);
                            File file = new File(uri2.getPath());

                            String filesDirName = MediaPathUtils.getFilesDirName(activity);
                            Uri uri2Provider = TFFileProvider.getUriForFile(activity, filesDirName, file);
                            urisProvider.add(uri2Provider);
                        }

                        Intent shareIntent = IntentUtils.createShareMultipleIntent(activity, urisProvider, null, "image/*");
                        // Intent.FLAG_GRANT_READ_URI_PERMISSION
                        shareIntent.addFlags(1);
                        try {
                            IntentUtils.startActivitySafely(activity, shareIntent);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    } else {
                        // Without the flag, the raw file URIs are shared as image/png, using the
                        // document's file name as the title.
                        String fileName = activity.getFileName();
                        IntentUtils.startActivitySafely(activity, IntentUtils.createShareMultipleIntent(activity, arrayList, fileName, "image/png"));
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
