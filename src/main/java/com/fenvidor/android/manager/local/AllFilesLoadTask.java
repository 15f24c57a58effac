/*
 * Loads the media store files that match a selection string and shows them in an AllFilesFragment
 * list. onPreExecute empties the fragment's adapter on the UI thread. doInBackground runs
 * MediaQuery.queryFiles with this task as the cancel signal. onPostExecute turns each File into a
 * FileItem, sorts the list and refreshes the fragment's menu and buttons. AsyncTask's own
 * isCancelled satisfies CancelSignal.
 */
package com.fenvidor.android.manager.local;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.util.FileIcons;
import com.fenvidor.android.manager.util.FileSorter;

import java.io.File;
import java.util.ArrayList;

final class AllFilesLoadTask extends AsyncTask<String, Void, ArrayList<File>> implements CancelSignal
{
    Context context;
    final AllFilesFragment fragment;
    
    public AllFilesLoadTask(AllFilesFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
    
    @Override
    public final ArrayList<File> doInBackground(String... params) {
        // params[0] must be supplied; it is passed on as the SQL selection.
        return MediaQuery.queryFiles(context, params[0], this);
    }
    
    @Override
    public final void onPreExecute() {
        fragment.adapter.clear();
        fragment.adapter.notifyDataSetChanged();
    }
    
    @Override
    public final void onPostExecute(ArrayList<File> fileList) {
        // AsyncTask does not run this after a cancel, so a cancelled load leaves the list as
        // onPreExecute emptied it.
        for (File f : fileList) {
            FileItem item = new FileItem();
            item.file = new LocalFile(f.getPath());
            item.name = f.getName();
            item.size = f.length();
            item.modifiedTime = f.lastModified();
            item.parentPath = f.getParent();
            item.iconResId = FileIcons.getFileIconRes(f.getName());
            fragment.adapter.add(item);
        }
        fragment.adapter.sort(FileSorter.getComparator(0));
        fragment.adapter.notifyDataSetChanged();
        fragment.updateMenu();
        fragment.deleteButton.setEnabled(fileList.size() != 0);
        fragment.sendButton.setEnabled(fileList.size() != 0);
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }
}
