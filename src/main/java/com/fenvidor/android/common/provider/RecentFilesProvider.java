package com.fenvidor.android.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The file manager's recent and favourite documents, one table each, at
 * content://&lt;package&gt;.recentfiles/recent and …/favorite. A row is a file: name, file_path,
 * file_size, modify_date (recent rows also a description and a state, 1 = shown). A file opened
 * again moves to the top of the recent list instead of standing twice.
 */
public class RecentFilesProvider extends ContentProvider {
    private static final String RECENT = "recent";
    private static final String FAVORITE = "favorite";

    private SQLiteOpenHelper helper;

    public static Uri getRecentContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".recentfiles/" + RECENT);
    }

    public static Uri getFavoriteContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".recentfiles/" + FAVORITE);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "recentfiles.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " description TEXT, file_path TEXT, file_size INTEGER, modify_date INTEGER, state INTEGER)");
                db.execSQL("CREATE TABLE " + FAVORITE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " file_path TEXT, file_size INTEGER, modify_date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!RECENT.equals(table) && !FAVORITE.equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : "_id DESC");
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String path = values.getAsString("file_path");
        if (path != null) {
            db.delete(table, "file_path=?", new String[] {path});
        }
        long id = db.insert(table, null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
