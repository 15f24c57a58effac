/*
 * Rebuilds the browser's listing from the shared static FileBrowser.mDirectory, filling
 * browser.mFiles and the adapter's items in step, then tells the adapter to redraw.
 */
package com.dravetec.pdf;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * The file browser's update (classId 3): lists the current folder (the device's storage at first), folders
 * first, then files, each by name, leaving out hidden ones.
 */
public final class DelayedAction implements Runnable {
    public final FileBrowser browser;
    public final int classId;

    public DelayedAction(FileBrowser browser, int classId) {
        this.browser = browser;
        this.classId = classId;
    }

    @Override
    public void run() {
        // With no folder chosen yet, storage becomes both the current folder and the first entry
        // of directoryStack.
        if (FileBrowser.mDirectory == null) {
            LocalAppFile storage = new LocalAppFile();
            storage.loadFromFile(Environment.getExternalStorageDirectory());
            FileBrowser.mDirectory = storage;
            browser.directoryStack.add(storage);
        }
        File[] files = new File(FileBrowser.mDirectory.extension).listFiles(new ExcludingFileFilter(0));
        // listFiles gives null when the path is not a readable folder, so an empty listing
        // follows.
        if (files == null) files = new File[0];
        // E.g. folder "zip" sorts before file "a.pdf", and files "a.pdf" and "B.pdf" keep that
        // order because case is ignored.
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        browser.mFiles.clear();
        browser.adapter.mItems.clear();
        for (File file : files) {
            LocalAppFile entry = new LocalAppFile();
            entry.loadFromFile(file);
            browser.mFiles.add(entry);
            browser.adapter.mItems.add(new FileHolder(entry));
        }
        browser.adapter.notifyDataSetChanged();
        browser.mFirstUpdate = false;
    }
}
