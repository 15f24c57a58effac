/*
 * Copies one or more files, given as content or file URIs, into a target directory in the
 * background, then shows a toast for success or failure. A TaskListener, if set, hears when the
 * task starts and when it ends. Copying stops at the first failure and reports false, and files
 * copied before that stay in place.
 */
package com.fenvidor.android.common.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tf.base.DebugLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaScanner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import com.tf.io.IoUtil;

public final class SaveToSdcardTask extends AsyncTask {
    /**
     * Optional; set by the caller before execute to receive start and finish callbacks.
     */
    TaskListener listener;
    private Context context;
    private File targetDir;

    public SaveToSdcardTask(Context context, File targetDir) {
        this.context = context;
        this.targetDir = targetDir;
    }

    /**
     * Returns TRUE only when every URI was copied; any exception ends the loop at once and returns
     * FALSE.
     */
    private Boolean saveUris(Uri... uris) {
        String absolutePath = targetDir.getAbsolutePath();
        int length = uris.length;

        for (int i = 0; i < length; i++) {
            Uri uri = uris[i];
            if (DebugLog.isDebugEnabled()) {
                Log.d("SaveToSdcardTask", "uri = " + uri);
            }

            File targetFile = null;
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                File file;
                // Content URIs get their file name from the resolver and are checked to land
                // inside the target directory; every other scheme is read as a local path. A URI
                // with no scheme throws here and counts as a failure.
                if (uri.getScheme().contentEquals("content")) {
                    file = resolveInDirectory(absolutePath, IntentUtils.getFileNameFromUri(this.context.getContentResolver(), uri));
                    inputStream = this.context.getContentResolver().openInputStream(uri);
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    fileOutputStream = new FileOutputStream(file);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    IoUtil.copy(bufferedInputStream, bufferedOutputStream);
                    // Streams are closed here on success and closed again quietly in finally,
                    // which is what releases them when the copy throws.
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                } else {
                    file = new File(uri.getPath());
                    targetFile = new File(absolutePath, file.getName());
                    inputStream = new FileInputStream(file);
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    fileOutputStream = new FileOutputStream(targetFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    IoUtil.copy(bufferedInputStream, bufferedOutputStream);
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    inputStream.close();
                    // Only copies made from file paths are passed to the media scanner.
                    MediaScanner.scanExisting(this.context, targetFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.FALSE;
            } finally {
                IoUtil.closeQuietly(bufferedOutputStream);
                IoUtil.closeQuietly(fileOutputStream);
                IoUtil.closeQuietly(bufferedInputStream);
                IoUtil.closeQuietly(inputStream);
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Keeps only the last path component of the provider-supplied name and requires the canonical
     * result to lie under the canonical directory. For example, directory /sdcard/Docs and name
     * ../a.txt give /sdcard/Docs/a.txt, while a target that resolves elsewhere, such as through a
     * symlink, throws IOException.
     */
    private static File resolveInDirectory(String directory, String name) throws IOException {
        File file = new File(directory, new File(name).getName());
        String base = new File(directory).getCanonicalPath();
        // The trailing separator stops a sibling such as /sdcard/Docs2 from passing the prefix
        // check for /sdcard/Docs.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Execute arguments arrive as Object[]; copying them into a Uri[] throws
        // ArrayStoreException if any argument is not a Uri.
        return saveUris(Arrays.copyOf(objArr, objArr.length, Uri[].class));
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.context, ((Boolean) obj).booleanValue() ? R.string.msg_save_successfully : R.string.msg_failed_to_save, 0).show();
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onFinish();
        }

    }

    @Override
    public final void onPreExecute() {
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskStart();
        }

    }
}
