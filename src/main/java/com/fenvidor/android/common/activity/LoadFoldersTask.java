/*
 * Lists the subfolders of a directory off the UI thread and refills the activity's folder adapter
 * with them. onPreExecute empties the adapter, doInBackground collects non-hidden directories from
 * either a DirectoryFile or a plain LocalFile, and onPostExecute adds an up-directory row unless
 * the current directory is the root, appends the folders, sorts them when needed and notifies
 * once.
 */
package com.fenvidor.android.common.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class LoadFoldersTask extends AsyncTask {
    final SaveToSdcardActivity activity;
 Context context;

    public LoadFoldersTask(SaveToSdcardActivity saveToSdcardActivity, Context context) {
        super();
        this.activity = saveToSdcardActivity;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // The first execute argument is the directory to list; the result is an ArrayList of
        // FolderItem.
        ManagedFile directory = (ManagedFile) objArr[0];
        ArrayList entryList = new ArrayList();
        if (directory instanceof DirectoryFile) {
            File[] listFiles = ((DirectoryFile) directory).listFiles();
            if (listFiles != null) {
                int i = 0;
                while (i < listFiles.length) {
                    // Children of a DirectoryFile are cast straight to ManagedFile, so its
                    // listFiles must return ManagedFile instances or this throws
                    // ClassCastException.
                    entryList.add((ManagedFile) listFiles[i]);
                    i++;
                }
            }
        } else if (directory instanceof LocalFile) {
            File[] listFiles2 = ((File) directory).listFiles();
            if (listFiles2 != null) {
                int i = 0;
                while (i < listFiles2.length) {
                    // Plain File children are wrapped in LocalFile so every entry shares the
                    // ManagedFile interface used in the filter below.
                    entryList.add(new LocalFile(listFiles2[i].getPath()));
                    i++;
                }
            }
        }

        ArrayList arrayList = new ArrayList();
        Iterator it = entryList.iterator();
        while (it.hasNext()) {
            ManagedFile entry = (ManagedFile) it.next();
            // Only visible directories become rows; regular files and hidden entries are dropped.
            if (!entry.isHidden() && entry.isDirectory()) {
                FolderItem folderEntry = new FolderItem();
                folderEntry.file = entry;
                arrayList.add(folderEntry);
            }
        }

        return arrayList;
    }

    @Override
    public final void onPostExecute(Object obj) {
        ArrayList folders = (ArrayList) obj;
        // Notifications stay off while rows are added so the list redraws once, at the final
        // notifyDataSetChanged.
        SaveToSdcardActivity.getAdapter(this.activity).setNotifyOnChange(false);
        // Paths are compared as strings: when current and root are both /storage, no up-directory
        // row is added and only subfolders appear.
        if (!SaveToSdcardActivity.getCurrentDirectory(this.activity).getPath().equals(SaveToSdcardActivity.getRootDirectory(this.activity).getPath())) {
            ManagedFile parent = SaveToSdcardActivity.getCurrentDirectory(this.activity).getParentFolder();
            FolderItem item = new UpDirectoryItem();
            item.file = parent;
            SaveToSdcardActivity.getAdapter(this.activity).add(item);
        }

        if (folders != null) {
            Iterator it = folders.iterator();
            while (it.hasNext()) {
                SaveToSdcardActivity.getAdapter(this.activity).add((FolderItem) it.next());
            }
        }

        // DirectoryFile listings keep the order they came in; other directories are sorted with
        // ENTRY_COMPARATOR.
        if (!(SaveToSdcardActivity.getCurrentDirectory(this.activity) instanceof DirectoryFile)) {
            SaveToSdcardActivity.getAdapter(this.activity).sort(SaveToSdcardActivity.ENTRY_COMPARATOR);
        }

        SaveToSdcardActivity.getAdapter(this.activity).notifyDataSetChanged();
    }

    @Override
    public final void onPreExecute() {
        // Clearing before the background work starts keeps the old directory's folders from
        // showing while the new one loads.
        SaveToSdcardActivity.getAdapter(this.activity).setNotifyOnChange(false);
        SaveToSdcardActivity.getAdapter(this.activity).clear();
        SaveToSdcardActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
}
