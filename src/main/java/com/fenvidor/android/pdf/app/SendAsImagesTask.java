/*
 * Renders each page of a PDF to a PNG on a background thread and hands the results to a share
 * intent, either as separate images or packed into one zip. onPreExecute shows a horizontal
 * progress dialog whose cancel cancels the task. doInBackground opens the document with PDFLib,
 * writes pages under the pdf/send/ folder and publishes {total, done} pairs that onProgressUpdate
 * applies to the dialog. savePageAsImage is the render step both modes share; onPostExecute shares
 * the file URIs, converting them to provider content URIs when FeatureFlags is active.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ZipEntrySource;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.BadPageNumException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public final class SendAsImagesTask extends AsyncTask<Void, Integer, ArrayList<Uri>> {
    private Activity activity;
    /**
     * True packs all pages into one zip; false writes one PNG per page.
     */
    private boolean asZip;
    private String documentPath;
    private File outputDir;
    private ProgressDialog progressDialog;
    /**
     * Created in doInBackground, so onCancelled finds null if cancellation comes earlier.
     */
    private PDFLib pdfLib;
    private String password;
    /**
     * Multiplied into page sizes by scale to get bitmap pixels.
     */
    private int resolution;

    /**
     * Multiplies size by resolution/7200; e.g. size 72000 at resolution 150 gives 1500 pixels.
     */
    private static float scale(float size, float resolution) {
        return (resolution / 7200.0f) * size;
    }

    @Override
    public final ArrayList<Uri> doInBackground(Void... params) {
        // The constructor already created this folder; these calls only recreate it if it has gone
        // missing.
        File directory = outputDir;
        if (!directory.exists()) {
            directory.mkdir();
        }
        if (!directory.isDirectory()) {
            directory.mkdir();
        }
        this.pdfLib = new PDFLib();
        File pageFile = null;
        ArrayList<Uri> arrayList = new ArrayList<>();
        try {
            // Opens the document read-only with the password; a failure here lands in the catch
            // below, and an empty list is returned.
            this.pdfLib.openDocument(new RandomAccessFile(this.documentPath, "r"), this.password);
            final int totalPages = this.pdfLib.getTotalPages();
            // Sets the dialog's maximum before any page is drawn.
            publishProgress(new Integer[]{Integer.valueOf(totalPages), Integer.valueOf(0)});
            if (this.asZip) {
                File file = null;
                try {
                    // E.g. "report.pdf" gives report.zip in the send folder.
                    String name = new File(this.documentPath).getName();
                    // A document name without a dot is used whole as the zip base name.
                    file = new File(directory, (name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name) + ".zip");
                    // Each zip entry is rendered to a page image on demand
                    ZipEntrySource entrySource = new ZipEntrySource() {
                        @Override
                        public final InputStream getInputStream(int i) throws IOException {
                            // Throwing here aborts writeZip on cancellation; the catch below
                            // swallows it, and the later isCancelled check returns null.
                            if (SendAsImagesTask.this.isCancelled()) {
                                throw new IOException();
                            }
                            String name = getName(i);
                            File file = new File(SendAsImagesTask.this.outputDir, name);
                            OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                            // Entry i is page i+1, rendered to a PNG in outputDir and reopened as
                            // the entry's stream; a failed render returns null and removes the
                            // partial file.
                            boolean savePage = SendAsImagesTask.this.savePageAsImage(i + 1, bufferedOutputStream);
                            InputStream inputStream = null;
                            if (savePage) {
                                inputStream = SendAsImagesTask.this.activity.getContentResolver().openInputStream(Uri.fromFile(file));
                            } else if (file.exists()) {
                              file.delete();
                            }
                            Integer[] progress = {Integer.valueOf(totalPages), Integer.valueOf(i + 1)};
                            SendAsImagesTask.this.publishProgress(progress);
                            return inputStream;
                        }

                        @Override
                        public final int getCount() {
                            return totalPages;
                        }

                        @Override
                        public final String getName(int i) {
                            // Zero-padded to five digits so names sort in page order; e.g. i = 0
                            // gives pdf00001.png, matching the per-page naming below.
                            return "pdf" + String.format("%05d", i + 1) + ".png";
                        }
                    };
                    // Exceptions while building the zip, including the cancellation IOException,
                    // are logged and swallowed so the code reaches the cancellation check.
                    StorageFileUtils.writeZip(file.getPath(), entrySource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sets the bar to full once zipping stops, whatever the outcome.
                Integer[] progress = new Integer[]{totalPages, totalPages};  publishProgress(progress);
                if (isCancelled()) {
                    return null;
                }
                // Only a zip file that exists on disk is added to the list.
                if (file != null && file.exists()) {
                    arrayList.add(Uri.fromFile(file));
                }
            } else {
                int page = 1;
                while (page <= totalPages) {
                    // Checked before each page, so a cancel stops at the next page boundary.
                    if (isCancelled()) {
                        return null;
                    }
                    String fileName = "pdf" + String.format("%05d", page) + ".png";
                    // Kept in the outer variable so the catch below can delete the page being
                    // written when an exception occurs.
                    pageFile = new File(directory, fileName);
                    OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(pageFile));
                    // A page that fails to render is deleted and skipped rather than ending the
                    // run, so the list can lack pages.
                    if (savePageAsImage(page, bufferedOutputStream)) {
                        arrayList.add(Uri.fromFile(pageFile));
                    } else if (pageFile.exists()) {
                        pageFile.delete();
                    }
                    Integer[] progress = new Integer[]{totalPages, page}; publishProgress(progress);
                    page++;
                }
            }
            this.pdfLib.closeDocument();
        } catch (Exception e) {
            e.printStackTrace();
            PDFLib lib = this.pdfLib;
            if (lib != null) {
                lib.closeDocument();
            }
            if (pageFile != null && pageFile.exists()) {
                pageFile.delete();
            }
        } finally {
            // Runs on every exit from the try, including the early cancellation returns, so the
            // document is closed on those paths too.
            PDFLib lib = this.pdfLib;
            if (lib != null) {
                lib.closeDocument();
            }
        }
        // A cancelled task returns null; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
            return null;
        }
        return arrayList;
    }

    /**
     * Renders one page (numbered from 1) to a PNG on outputStream and returns whether compress
     * succeeded; a bad page number or running out of memory returns false, so the caller deletes
     * the file.
     */
    private boolean savePageAsImage(int page, OutputStream outputStream) {
        if (DebugLog.isDebugEnabled()) {
            Log.d("SendAsImagesTask", "saveToImage page : " + page);
        }
        int pageWidth;
        int pageHeight;
        try {
            pageWidth = this.pdfLib.getPageWidth(page);
            pageHeight = this.pdfLib.getPageHeight(page);
        } catch (BadPageNumException e) {
            e.printStackTrace();
            return false;
        }
        int width = (int) scale((float) pageWidth, (float) this.resolution);
        int height = (int) scale((float) pageHeight, (float) this.resolution);
        Bitmap bitmap = null;
        try {
            bitmap = this.pdfLib.getBitmap(page, width, height);
            // The quality value is ignored for PNG, which is lossless.
            boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return compress;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return false;
        } finally {
            // Once rendering starts, the bitmap is recycled and the stream closed whatever the
            // outcome, freeing pixel memory between pages.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.gc();
        }
    }

    public SendAsImagesTask(Activity activity, String documentPath, String password, boolean asZip, int resolution) {
        this.activity = activity;
        this.documentPath = documentPath;
        this.password = password;
        this.asZip = asZip;
        this.resolution = resolution;
        // Output goes to pdf/send/ under the provider files directory, created here before the
        // task runs.
        String sendDirPath = StorageFileUtils.getProviderFilesDirPath(this.activity) + "pdf/send/";
        StorageFileUtils.ensureDirectory(sendDirPath);
        this.outputDir = new File(sendDirPath);
    }

    @Override
    public final void onCancelled() {
        if (DebugLog.isDebugEnabled()) {
            Log.d("SendAsImagesTask", "oncCancelled");
        }
        // Closes the document if doInBackground has already opened it.
        PDFLib lib = this.pdfLib;
        if (lib != null) {
            lib.closeDocument();
        }
    }

    @Override
    public final void onPostExecute(ArrayList<Uri> list) {
        Dialog dialog = this.progressDialog;
        if (list != null && dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        // Nothing is shared once the activity is finishing.
        if (list != null && !this.activity.isFinishing()) {
            if (DebugLog.isDebugEnabled()) {
                Log.d("SendAsImagesTask", "result");
                Iterator<Uri> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Log.d("SendAsImagesTask", "uri : " + iterator.next());
                }
            }
            if (this.asZip) {
                // In zip mode the list holds at most the zip's URI; an empty list means no zip was
                // made, and nothing is shared.
                if (list.size() == 1) {
                    if (!FeatureFlags.isActive()) {
                        // Without the flag, the raw file URI is shared directly.
                        Intent intent = IntentUtils.createShareIntent(this.activity, list.get(0), null);
                        IntentUtils.startActivitySafely(this.activity, intent);
                        return;
                    }
                    Uri uri = list.get(0);
                    MimeTypes.getMimeType(StorageFileUtils.getFileExtension(uri.getPath()));
                    File file = new File(uri.getPath());
                    // With the flag, the file is exposed through TFFileProvider as a content URI,
                    // and the file name is passed to the share intent.
                    Uri uriForFile = TFFileProvider.getUriForFile(this.activity,
                            MediaPathUtils.getFilesDirName(this.activity), file);
                    Intent intent = IntentUtils.createShareIntent(this.activity, uriForFile, file.getName());
                    // grant read access to the shared content URI
                    intent.addFlags(1);
                    try {
                        IntentUtils.startActivitySafely(this.activity, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (FeatureFlags.isActive()) {
                // Each page's file URI is converted to a provider content URI before the
                // multi-share.
                ArrayList<Uri> contentUris = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Uri uri = list.get(i);
                    contentUris.add(TFFileProvider.getUriForFile(this.activity,
                            MediaPathUtils.getFilesDirName(this.activity), new File(uri.getPath())));
                }
                Intent intent = IntentUtils.createShareMultipleIntent(this.activity, contentUris, null, "image/*");
                // grant read access to the shared content URIs
                intent.addFlags(1);
                try {
                    IntentUtils.startActivitySafely(this.activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shares the file URIs as they are.
                Intent intent = IntentUtils.createShareMultipleIntent(this.activity, list, null, "image/*");
                IntentUtils.startActivitySafely(this.activity, intent);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                // Cancels with interruption allowed; the page loop and the zip source notice it
                // through isCancelled.
                SendAsImagesTask.this.cancel(true);
            }
        });
        this.progressDialog.setMessage(this.activity.getText(R.string.msg_saving_general));
        this.progressDialog.setIndeterminate(false);
        // Touches outside cannot dismiss the dialog, so cancelling happens only through the cancel
        // listener.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        // progress[0] is the page total and progress[1] the count done, the order every
        // publishProgress call in this class uses.
        int max = progress[0].intValue();
        int current = progress[1].intValue();
        this.progressDialog.setMax(max);
        this.progressDialog.setProgress(current);
    }
}
