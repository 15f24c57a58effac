/*
 * Opens a file picked from search results. The background step takes the id from the intent data's
 * last path segment, looks up that row in the searchable-files provider and returns the file if it
 * still exists on disk, deleting the row otherwise. The UI step shows a dialog for a directory or
 * launches a chooser to view the file, then finishes the activity.
 */
package com.fenvidor.android.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tf.base.DebugLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.provider.SearchableFilesProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;

import java.io.File;

final class OpenSearchResultTask extends AsyncTask {
    final SearchableResultActivity activity;
 private Context context;

    public OpenSearchResultTask(SearchableResultActivity searchableResultActivity, Context context) {
        super();
        this.activity = searchableResultActivity;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        String fileId = ((Intent[]) objArr)[0].getData().getLastPathSegment();
        Uri uri = SearchableFilesProvider.EXTERNAL_URI;
        // The id is quoted with sqlEscapeString so the where clause treats it as one string
        // literal even if it contains quotes.
        String where = "_id=" + DatabaseUtils.sqlEscapeString(fileId);

        Cursor cursor = activity.getContentResolver().query(uri, null, where, null, null);

        String filePath = null;

        if (cursor != null) {
            // Only a single match is used; zero or several rows leave filePath null, so the entry
            // is treated as stale and deleted.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
        }

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file;
            }
        }

        // Remove the stale entry
        activity.getContentResolver().delete(uri, where, null);
        // Null tells onPostExecute to just finish the activity without opening anything.
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        File file = (File) obj;

        if (file != null) {

            if (file.isDirectory()) {
                // Directories cannot be viewed; this dialog's cancel listener finishes the
                // activity, and the return skips the finish at the end.
                new AlertDialog.Builder(this.context).setTitle(this.activity.getString(R.string.view)).setMessage("directory").setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        OpenSearchResultTask.this.activity.finish();
                    }
                }).create().show();
            return;
        }

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.fromFile(file));
            // Supported formats are pinned to this app's own package unless debug logging is on,
            // in which case any installed viewer may be picked.
            if (ProductUtils.isSupportedFormat(StorageFileUtils.getFileName(file)) && !DebugLog.isDebugEnabled()) {
                intent.setPackage(this.context.getPackageName());
            }

            Context context = this.activity;
            IntentUtils.startActivitySafely(context, Intent.createChooser(intent, context.getString(R.string.view)));
        }

        this.activity.finish();
    }
}
