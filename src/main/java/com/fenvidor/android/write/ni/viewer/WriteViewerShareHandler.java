/*
 * Starts PDF or image exports of the current document and owns the progress dialog they share.
 * Each export method configures the dialog, creates its task, attaches a ShareResultHandler to
 * drive the dialog, and runs the task with the arguments in the order it expects. Pressing back on
 * the dialog cancels whichever export was started, and sendResultFile is the share step that
 * PdfExporter calls once its PDF is written.
 */
package com.fenvidor.android.write.ni.viewer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.R;

import java.io.File;

public class WriteViewerShareHandler {
    ProgressDialog mProgressDialog;
    AbstractWriteActivity activity;
    /**
     * Holds the most recent image task; exportImage overwrites it.
     */
    ExportTaskBase<Object, Integer, Object> imageExporter;
    /**
     * Set by exportPDF and never cleared here. Once a PDF export has run, back-press cancels that
     * task instead of any later image export.
     */
    PdfExporter pdfExporter;

    public WriteViewerShareHandler(AbstractWriteActivity activity) {
        this.activity = activity;
        this.mProgressDialog = new ProgressDialog(activity) {
            @Override
            public void onBackPressed() {
                // Cancel the running export on the UI thread and close the dialog
                WriteViewerShareHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // A PDF task, if one exists, takes priority because it needs the extra
                        // native stop request.
                        if (WriteViewerShareHandler.this.pdfExporter != null) {
                            WriteViewerShareHandler.this.pdfExporter.cancel();
                        } else if (WriteViewerShareHandler.this.imageExporter != null) {
                            WriteViewerShareHandler.this.imageExporter.cancel(true);
                        }
                        WriteViewerShareHandler.this.mProgressDialog.dismiss();
                    }
                });
            }
        };
        this.mProgressDialog.setCancelable(true);
    }

    /**
     * The file name must contain a dot. For example, "report.docx" becomes "report.pdf", which is
     * written under the provider files directory.
     */
    public void exportPDF() {
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setProgressStyle(0);
        String fileName = this.activity.getFileName();
        String string = this.activity.getString(R.string.msg_saving_general);
        String substring = fileName.substring(0, fileName.lastIndexOf("."));
        String str = substring + ".pdf";
        this.mProgressDialog.setMessage("'" + str + "' " + string);
        String filesDirPath = StorageFileUtils.getProviderFilesDirPath(this.activity);
        PdfExporter pdfExporter = new PdfExporter(this, this.activity);
        this.pdfExporter = pdfExporter;
        pdfExporter.addListener(new ShareResultHandler(this, false));
        // The arguments match what PdfExporter.doInBackground expects: activity, then the full
        // output path.
        this.pdfExporter.execute(this.activity, filesDirPath + str);
    }

    /**
     * When multiFile is true, each page is shared as its own PNG; otherwise the pages are shared
     * as one zip. highQuality selects 150 dpi instead of 72.
     */
    public void exportImage(boolean multiFile, boolean highQuality) {
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setProgressStyle(0);
        this.mProgressDialog.setMessage(this.activity.getString(R.string.msg_saving_general));
        String filesDirPath = StorageFileUtils.getProviderFilesDirPath(this.activity);
        String fileName = this.activity.getFileName();
        if (multiFile) {
            IndividualImageExporter individualImageExporter = new IndividualImageExporter(this);
            this.imageExporter = individualImageExporter;
            individualImageExporter.addListener(new ShareResultHandler(this, false));
            // Three arguments, as IndividualImageExporter requires. The images go directly into
            // the provider files directory.
            this.imageExporter.execute(this.activity, Boolean.valueOf(highQuality), filesDirPath);
            return;
        }
        // For example, "report.docx" produces "<filesDir>report.zip". The file name must contain a
        // dot.
        String str = filesDirPath + fileName.substring(0, fileName.lastIndexOf(".")) + ".zip";
        ExportTaskBase<Object, Integer, Object> imagesZipExporter = new ImagesZipExporter(this);
        this.imageExporter = imagesZipExporter;
        imagesZipExporter.addListener(new ShareResultHandler(this, false));
        // Four arguments, with the zip path last, as ImagesZipExporter requires.
        this.imageExporter.execute(this.activity, Boolean.valueOf(highQuality), filesDirPath, str);
    }

    /**
     * Shares the file at path, using fileName as the chooser title.
     */
    public void sendResultFile(String fileName, String path) {
        Uri fromFile;
        Intent createShareIntent;
        File file = new File(path);
        Uri fromFile2 = Uri.fromFile(file);
        // Without the flag, a plain file URI is shared and any exception is only printed.
        if (!FeatureFlags.isActive()) {
            try {
                createShareIntent = IntentUtils.createShareIntent(this.activity, fromFile2, fileName);
                IntentUtils.startActivitySafely(this.activity, createShareIntent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        MimeTypes.getMimeType(StorageFileUtils.getFileExtension(file.getPath()));
        String filesDirName = MediaPathUtils.getFilesDirName(this.activity);
        // With the flag, the file is exposed through TFFileProvider and the receiver is granted
        // read access.
        fromFile = TFFileProvider.getUriForFile(this.activity, filesDirName, file);
        createShareIntent = IntentUtils.createShareIntent(this.activity, fromFile, fileName);
        // Intent.FLAG_GRANT_READ_URI_PERMISSION
        createShareIntent.addFlags(1);
        try {
            IntentUtils.startActivitySafely(this.activity, createShareIntent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
