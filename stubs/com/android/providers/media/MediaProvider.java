package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the device's media provider (authority "media", the system's MediaProvider app), which the host
 * here (Robolectric) does not have. It answers MediaStore queries from the files really on the device's shared
 * storage: every query lists the storage into an in-memory table (one row a file) and runs the caller's selection,
 * arguments and order on it. The images/video/audio tables keep the files of their media type; ".../<id>" one row.
 * Delete removes the matching files, as the real provider does; open hands out the file of a row.
 * Tests and the start tool register it with {@code Robolectric.setupContentProvider(MediaProvider.class, "media")}.
 */
public class MediaProvider extends ContentProvider {

    private static final String[] COLUMNS = {"_id", "_data", "_size", "_display_name", "title", "mime_type",
            "media_type", "date_added", "date_modified", "datetaken", "relative_path", "bucket_display_name",
            "volume_name", "is_pending"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The files under the shared storage, listed depth first. */
    private static void listFiles(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) listFiles(f, out);
            else out.add(f);
        }
    }

    private static String mimeType(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }

    /** MediaStore.Files.FileColumns.MEDIA_TYPE_*: 1 image, 2 audio, 3 video, 0 other. */
    private static int mediaType(String mime) {
        if (mime.startsWith("image/")) return 1;
        if (mime.startsWith("audio/")) return 2;
        if (mime.startsWith("video/")) return 3;
        return 0;
    }

    /** The media type a table keeps: images, audio or video; -1 for the files table. */
    private static int tableMediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.contains("images")) return 1;
        if (segments.contains("audio")) return 2;
        if (segments.contains("video")) return 3;
        return -1;
    }

    private static Long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private static long idOf(File f) {
        return f.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    /** An in-memory table of the shared storage's files as the uri's table sees them. */
    private SQLiteDatabase table(Uri uri) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, relative_path TEXT, bucket_display_name TEXT, volume_name TEXT, is_pending INTEGER)");
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        if (root != null) listFiles(root, files);
        int table = tableMediaType(uri);
        Long id = rowId(uri);
        for (File f : files) {
            String mime = mimeType(f);
            if (table >= 0 && mediaType(mime) != table) continue;
            if (id != null && idOf(f) != id) continue;
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String parent = f.getParentFile().getAbsolutePath();
            String relative = parent.length() > root.getAbsolutePath().length()
                    ? parent.substring(root.getAbsolutePath().length() + 1) + "/" : "";
            ContentValues row = new ContentValues();
            row.put("_id", idOf(f));
            row.put("_data", f.getAbsolutePath());
            row.put("_size", f.length());
            row.put("_display_name", name);
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
            row.put("mime_type", mime);
            row.put("media_type", mediaType(mime));
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("datetaken", f.lastModified());
            row.put("relative_path", relative);
            row.put("bucket_display_name", f.getParentFile().getName());
            row.put("volume_name", "external_primary");
            row.put("is_pending", 0);
            db.insert("files", null, row);
        }
        return db;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = table(uri);
        try (Cursor c = db.query("files", projection == null ? COLUMNS : projection, selection, selectionArgs,
                null, null, sortOrder)) {
            // copied out so the in-memory table can be closed
            MatrixCursor result = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        default: row[i] = c.getString(i);
                    }
                }
                result.addRow(row);
            }
            return result;
        } finally {
            db.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                if (new File(c.getString(0)).delete()) count++;
            }
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return rowId(uri) != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The app inserts and updates no rows: new files reach the table by being written to the storage. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
