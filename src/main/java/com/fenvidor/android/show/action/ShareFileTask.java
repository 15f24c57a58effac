/*
 * Runs a share export while a progress dialog owned by the share action tracks it, then hands the
 * result to a share intent. Before execution the dialog's message, maximum and zero progress are
 * set and it is shown. Each progress update moves it forward, and on completion it is reset and
 * dismissed. A Throwable result only shows a toast. For action type 16 the result is a list of
 * image URIs shared together; otherwise the single file at filePath is shared. With the feature
 * flag active, files are shared as file-provider content URIs with read permission granted.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowActivity;

import java.io.File;
import java.util.ArrayList;

public final class ShareFileTask extends AsyncTaskBase<Integer, Object> {
    final ShareAction parentAction;
    int actionType;
    String filePath;
    String title;

    private ShareFileTask(ShareAction shareAction, int actionType, String filePath, String title) {
        this.parentAction = shareAction;
        this.actionType = actionType;
        this.filePath = filePath;
        this.title = title;
    }

    public ShareFileTask(ShareAction shareAction, int actionType, String filePath, String title, byte b) {
        this(shareAction, actionType, filePath, title);
    }

    @Override
    public final void onPreExecute() {
        final ShowActivity showActivity = this.parentAction.getShowActivity();
        // Dialog setup is posted to the activity's handler rather than done in place.
        showActivity.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                String format;
                if (ShareFileTask.this.title == null) {
                    format = showActivity.getString(R.string.msg_saving_general);
                } else {
                    // With a title, it is formatted into the saving message; without one, a
                    // general message is used.
                    format = String.format(showActivity.getString(R.string.msg_saving), new Object[]{ShareFileTask.this.title});
                }
                ShareFileTask.this.parentAction.progressDialog.setMessage(format);
                Integer[] exportParams = ShareFileTask.this.parentAction.getExportParams();
                // Null export params mean all slides, so the maximum is the slide count; for
                // example, three selected slides give a maximum of 3.
                int max = exportParams == null ? showActivity.getSlideController().getDocument().slideDocument.getSlideCount() : exportParams.length;
                ShareFileTask.this.parentAction.progressDialog.setMax(max);
                ShareFileTask.this.parentAction.progressDialog.setProgress(0);
                ShareFileTask.this.parentAction.progressDialog.show();
            }
        });
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(final Object result) {
        final ShowActivity showActivity = this.parentAction.getShowActivity();
        showActivity.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                ShareFileTask.this.parentAction.progressDialog.setProgress(0);
                ShareFileTask.this.parentAction.progressDialog.dismiss();
                // OutOfMemoryError is checked first because it is itself a Throwable and would
                // otherwise get the general failure message.
                if (result instanceof OutOfMemoryError) {
                    showActivity.showToast(showActivity.getString(R.string.msg_not_enough_memory), false);
                } else if (result instanceof Throwable) {
                    showActivity.showToast(showActivity.getString(R.string.msg_failed_to_save), false);
                } else if (ShareFileTask.this.actionType == 16) {
                    // This branch expects the result to be an ArrayList of file Uris.
                    ArrayList arrayList = (ArrayList) result;
                    if (FeatureFlags.isActive()) {
                        ArrayList<Uri> arrayList2 = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            Uri uri = (Uri) arrayList.get(i);
                            // Each Uri's path is wrapped as a File and converted through the file
                            // provider with the files directory name.
                            arrayList2.add(TFFileProvider.getUriForFile(showActivity, MediaPathUtils.getFilesDirName(showActivity), new File(uri.getPath())));
                        }
                        Intent createShareMultipleIntent = IntentUtils.createShareMultipleIntent(showActivity, arrayList2, null, "image/*");
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                        // receiving app read the content URIs.
                        createShareMultipleIntent.addFlags(1);
                        try {
                            IntentUtils.startActivityForResultSafely(showActivity, createShareMultipleIntent, ShareFileTask.this.parentAction.getActionID());
                            // Returning here keeps the plain file-URI path below from also
                            // running, and a failed launch is only logged.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Without the flag, the original Uris and the task title go straight into the
                    // share intent.
                    Intent createShareMultipleIntent2 = IntentUtils.createShareMultipleIntent(showActivity, arrayList, ShareFileTask.this.title, "image/*");
                    IntentUtils.startActivityForResultSafely(showActivity, createShareMultipleIntent2, ShareFileTask.this.parentAction.getActionID());
                } else {
                    // Single-file sharing uses filePath and its file name rather than the result
                    // object.
                    File file = new File(ShareFileTask.this.filePath);
                    Uri fromFile = Uri.fromFile(file);
                    String name = file.getName();
                    if (FeatureFlags.isActive()) {
                        MimeTypes.getMimeType(StorageFileUtils.getFileExtension(ShareFileTask.this.filePath));
                        Uri contentUri = TFFileProvider.getUriForFile(showActivity, MediaPathUtils.getFilesDirName(showActivity), file);
                        Intent createShareIntent = IntentUtils.createShareIntent(showActivity, contentUri, name);
                        createShareIntent.addFlags(1);
                        try {
                            IntentUtils.startActivityForResultSafely(showActivity, createShareIntent, ShareFileTask.this.parentAction.getActionID());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        Intent createShareIntent2 = IntentUtils.createShareIntent(showActivity, fromFile, name);
                        IntentUtils.startActivityForResultSafely(showActivity, createShareIntent2, ShareFileTask.this.parentAction.getActionID());
                    }
                }
            }
        });
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        Integer[] progress = (Integer[]) values;
        // Progress values are zero-based slide positions, so index 2 shows as 3; only the first
        // value is read.
        this.parentAction.progressDialog.setProgress(progress[0].intValue() + 1);
    }
}
