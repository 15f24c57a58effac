/*
 * Computes the total size of a folder on a background thread and stores the formatted size in
 * property.value. On the UI thread it then puts that text into the activity's values map under key
 * 2 and refills the property list with FillPropertiesTask. A file that is not a directory is left
 * untouched.
 */
package com.fenvidor.android.common.activity;

import android.text.format.Formatter;

import java.io.File;

final class FolderSizeThread extends Thread {
    private final FilePropertiesActivity activity;
    private File folder;
    private TaggedValue property;

    public FolderSizeThread(FilePropertiesActivity activity, File folder,
            TaggedValue property) {
        this.activity = activity;
        this.folder = folder;
        this.property = property;
    }

    @Override
    public final void run() {

        // 폴더가 아닐 경우 수행하지 않음
        if (!folder.isDirectory()) {
            return;
        }

        // Blocks until the recursive walk ends; the UI update follows only after the walk
        // finishes.
        long length = computeFolderSize(folder);

        // 사이즈가 적용된 문자열을 업데이트
        property.value = Formatter.formatFileSize(activity, length);

        // When interrupted here, property.value already holds the size, but the screen is not
        // updated.
        if (isInterrupted()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Avoids refilling a list that belongs to an activity that is closing.
                if (activity.isFinishing()) {
                    return;
                }

                // The screen shows the values map, so the size goes there and the list is filled again.
                FilePropertiesActivity.getValues(activity).put(2, property.value);
                new FillPropertiesTask(activity).run();
            }
        });

    }

    /**
     * 폴더의 크기를 구함
     */
    private long computeFolderSize(File folder) {
        long length = 0;

        File[] list = folder.listFiles();

        // A null listing counts as 0 bytes. Subfolders are added recursively, so a folder with a
        // 100-byte file and a subfolder holding a 50-byte file totals 150.
        if (list == null) {
            return 0;
        } else {
            for (File file : list) {
                if (file.isDirectory()) {
                    length += computeFolderSize(file);
                } else {
                    length += file.length();
                }
            }
        }

        return length;
    }
}
