// Stand-in for the device's media scanner behind MediaScannerConnection.scanFile (the system's media provider app;
// Robolectric's own shadow only records the paths and never answers). Each path is looked up in the media store that
// the device's media provider answers (here the MediaProvider stand-in, which lists the files really on the shared
// storage), and the caller's listener hears, on the main looper, each path with its content Uri, or with null when the
// store has no such file, as the platform does after scanning.
package com.sysafen.pdf.nomanland.reader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) return;
        Uri files = MediaStore.Files.getContentUri("external");
        for (String path : paths) {
            Uri uri = null;
            try (Cursor c = context.getContentResolver().query(files, new String[]{"_id"}, "_data = ?",
                    new String[]{path}, null)) {
                if (c != null && c.moveToFirst()) uri = ContentUris.withAppendedId(files, c.getLong(0));
            }
            Uri scanned = uri;
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, scanned));
        }
    }
}
