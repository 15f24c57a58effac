/*
 * Translates between file-system paths and content URIs. getMediaUriFromPath looks a path up in
 * the external MediaStore files table, while getPathFromUri picks a strategy by document provider
 * authority or URI scheme and, for most providers, reads the _data column through queryDataPath.
 * Lookups that find nothing yield null rather than throwing.
 */
package com.fenvidor.android.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public final class MediaPathUtils {
    public static Uri getMediaUriFromPath(final Context context, final String filePath) {
        Uri out = null;
        if (filePath == null) {
            return out;
        }
        // Matches rows whose _data equals the exact path; when several match, the first row's _id
        // is used, so id 42 gives the files URI ending in /42.
        final Uri external = MediaStore.Files.getContentUri("external");
        final String where = "_data=?";
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = filePath;
        final Cursor c = context.getContentResolver().query(external, null, where, selectionArgs, null);
        if (c.getCount() != 0) {
            c.moveToNext();
            final int id = c.getInt(c.getColumnIndex("_id"));
            out = ContentUris.withAppendedId(external, id);
        }
        c.close();
        return out;
    }

    /**
     * Appends ".files" to the package name, e.g. com.example.app gives com.example.app.files.
     */
    public static String getFilesDirName(final Context c) {
        return c.getApplicationContext().getPackageName() + "." + "files";
    }

    public static String getPathFromUri(final Context context, final Uri uri) {
        String path = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String type = null;
                String[] split = null;

                final String docId = DocumentsContract.getDocumentId(uri);
                // Limit 2 keeps any later colons in the relative part: "primary:DCIM/a.jpg" yields
                // the external storage directory plus "/DCIM/a.jpg", while non-primary volumes
                // leave path null.
                split = docId.split(":", 2);
                type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    // The document id must parse as a long; a non-numeric id is printed and path
                    // stays null.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());

                    path = queryDataPath(context, contentUri, null, null);
                } catch (final NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String type = null;
                Uri contentUri = null;
                String[] split = null;

                final String docId = DocumentsContract.getDocumentId(uri);
                // An id like "image:42" selects the Images table and queries _id=42.
                split = docId.split(":");
                type = split[0];

                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                path = queryDataPath(context, contentUri, "_id=?", new String[]
                        {
                                split[1],
                        });
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this authority the last path segment is taken as the path, with no provider
                // query.
                path = uri.getLastPathSegment();
            } else {
                path = queryDataPath(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        // Fallback for URIs the branches above left unresolved: "/file/sdcard/a.txt" becomes
        // "/sdcard/a.txt", because substring(5) keeps the slash.
        if (path == null && uri.getPath().startsWith("/file/")) {
            path = uri.getPath().substring(5);
        }

        return path;
    }

    /**
     * Returns the _data column of the first row for the given query, or null when there is no
     * cursor, no row or any exception; a returned cursor is closed in finally.
     */
    private static String queryDataPath(final Context context, final Uri contentUri, final String selection, final String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        final String[] projection = new String[]
                {
                        "_data",
                };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if ((null != cursor) && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow("_data");

                path = cursor.getString(column_index);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

}
