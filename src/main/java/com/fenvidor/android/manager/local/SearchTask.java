package com.fenvidor.android.manager.local;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.FileListAdapter;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.dialog.ProgressDialogFragment;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.util.FileIcons;
import com.fenvidor.android.manager.viewer.R;

/**
 * Searches the media store in the background for files whose name contains the query and fills
 * the adapter on the UI thread. Cancelling the progress dialog cancels the task.
 */
final class SearchTask extends AsyncTask implements DialogInterface.OnCancelListener {
    final SearchFragment fragment;
    Context context;
    FileListAdapter adapter;

    public SearchTask(SearchFragment fragment, Context context, FileListAdapter adapter) {
        this.fragment = fragment;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final Object doInBackground(Object[] objs) {

        String[] params = (String[]) objs;

        // Found rows reach the adapter on the UI thread, through publishProgress and
        // onProgressUpdate. Notifications are off so each add does not redraw the list; a
        // notifyDataSetChanged on the UI thread meanwhile turns them back on. onPostExecute or
        // onCancelled then calls notifyDataSetChanged once at the end.
        adapter.setNotifyOnChange(false);

        String selection = MediaQuery.getSelection(this.fragment.getActivity(), 0);
        // Matching ignores case because both the query and each file name are lowercased.
        String query = params[0].toLowerCase();

        Cursor cursor = context.getContentResolver().query(SearchFragment.getFilesUri(), SearchFragment.getProjection(), selection, null, "title ASC");

        if (cursor != null) {
            int index = cursor.getColumnIndexOrThrow("_data");
            // isCancelled is checked on every row, so a cancel stops the scan early. Items already
            // added stay in the adapter.
            while (cursor.moveToNext() && !isCancelled()) {
                String path = cursor.getString(index);
                // Only the last path segment is matched, e.g. "/sdcard/Docs/Report.txt" gives
                // "Report.txt". A path with no '/' is used whole.
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (name.toLowerCase().contains(query)) {
                    LocalFile f = new LocalFile(path);
                    boolean visible = true;
                    if (!FileManagerPrefs.getInstance(context).isShowHiddenFiles() && StorageFileUtils.isHiddenFile(f)) {
                        visible = false;
                    }

                    // Directories are always skipped. Hidden files are skipped only while the
                    // preference hides them.
                    if (!(f.isDirectory()) && (visible)) {
                        FileItem fileItem = new FileItem();
                        fileItem.file = f;
                        fileItem.size = f.getSize();
                        fileItem.modifiedTime = f.lastModified();
                        fileItem.name = f.getName();
                        fileItem.iconResId = FileIcons.getFileIconRes(f.getName());

                        publishProgress(fileItem);
                    }

                }
            }

            cursor.close();
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // Rows a cancelled task published before the cancel may arrive after a new search has
        // cleared the adapter (startQuery cancels and restarts at once), so they are dropped.
        if (!isCancelled())
            adapter.add((FileItem) values[0]);
    }

    @Override
    public final void onCancel(DialogInterface arg0) {
        this.cancel(true);
    }

    @Override
    public final void onCancelled() {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
        }

        // After a cancel, the count reflects only the partial results found so far.
        int count = this.adapter.getCount();
        if(SearchFragment.getFoundView(fragment) != null)
        {
            SearchFragment.getFoundView(fragment).setText(String.format(context.getString(R.string.msg_found),
                    count));
        }

        SearchFragment.restartSearch(fragment);

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPostExecute(Object arg0) {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.dismissProgress(this.fragment.getFragmentManager());
        }
        int count = adapter.getCount();
        if(SearchFragment.getFoundView(fragment) != null)
        {
            SearchFragment.getFoundView(fragment).setText(String.format(context.getString(R.string.msg_found),
                    count));
        }

        if (count > 0)
            SearchFragment.getMenuBar(fragment).setVisibility(View.VISIBLE);
        else
            SearchFragment.getMenuBarCopy(fragment).setVisibility(View.GONE);

        SearchFragment.resetSearch(fragment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPreExecute() {
        if (this.fragment.isAdded()) {
            ProgressDialogFragment.showWithMessage(this.fragment.getFragmentManager(),
                    this,
                    this.fragment.getString(R.string.msg_search_progress));
        }
        // onPreExecute runs on the UI thread before doInBackground, so the clear happens before
        // any add.
        SearchFragment.reloadList(fragment);
        this.adapter.clear();
    }
}
