/*
 * Keeps the recent and favourite lists in a SQLite database, recentfiles.db, and serves them by
 * content URI. onCreate maps four URI shapes to codes, and table picks the table for a URI.
 * whereWithId adds the row id for the "/#" shapes, so query, delete and update all route the same
 * way. Both insert and addToRecent first remove rows with the same file_path, so re-adding a file
 * moves it to the newest _id, which the default sort shows first.
 */
package com.fenvidor.android.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

/**
 * The recent and favourite file lists of the office screens (authority "&lt;package&gt;.recentfiles",
 * tables "recent" and "favorite"). Rows hold name, description, file_path, file_size, modify_date
 * and, for the recent list, state (1 = shown).
 */
public class RecentFilesProvider extends ContentProvider {
    /**
     * UriMatcher codes: 1 and 3 address a whole table, while 2 and 4 address one row by id, which
     * byId tests for.
     */
    private static final int RECENT = 1;
    private static final int RECENT_ID = 2;
    private static final int FAVORITE = 3;
    private static final int FAVORITE_ID = 4;

    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    /**
     * Built from the application context's package name, so callers and onCreate agree on the same
     * authority.
     */
    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".recentfiles";
    }

    public static Uri getRecentContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/recent");
    }

    public static Uri getFavoriteContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/favorite");
    }

    /**
     * Puts the file at the top of the recent list: an older row of the same path is replaced.
     */
    public static void addToRecent(Context context, String path) {
        // Size and date are read from the disk when this is called; a missing file gives 0 for
        // both, as File.length and lastModified do.
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put("state", 1);
        values.put("name", file.getName());
        values.put("file_path", file.getPath());
        values.put("file_size", file.length());
        values.put("modify_date", file.lastModified());
        Uri uri = getRecentContentUri(context);
        context.getContentResolver().delete(uri, "file_path=?", new String[] { file.getPath() });
        context.getContentResolver().insert(uri, values);
        // query registers its cursors on the URI they asked for, so open lists under /recent are
        // told to reload.
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean onCreate() {
        String authority = getAuthority(getContext());
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "recent", RECENT);
        matcher.addURI(authority, "recent/#", RECENT_ID);
        matcher.addURI(authority, "favorite", FAVORITE);
        matcher.addURI(authority, "favorite/#", FAVORITE_ID);
        // Version 1 with an empty onUpgrade: the tables are created only when the database file is
        // first made.
        helper = new SQLiteOpenHelper(getContext(), "recentfiles.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // state defaults to 1 here, while favorite rows have no state column at all.
                db.execSQL("CREATE TABLE recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER DEFAULT 1,"
                        + " name TEXT, description TEXT, file_path TEXT, file_size INTEGER, modify_date INTEGER)");
                db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " description TEXT, file_path TEXT, file_size INTEGER, modify_date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        switch (matcher.match(uri)) {
        case RECENT:
        case RECENT_ID:
            return "recent";
        case FAVORITE:
        case FAVORITE_ID:
            return "favorite";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * For recent/7 with selection "name=?", the result is "_id=7 AND (name=?)". With a null
     * selection it is just "_id=7", and URIs without an id pass the selection through unchanged.
     */
    private static String whereWithId(Uri uri, String selection, boolean byId) {
        if (!byId) {
            return selection;
        }
        String where = "_id=" + ContentUris.parseId(uri);
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    private static boolean byId(int match) {
        return match == RECENT_ID || match == FAVORITE_ID;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // With no sort order given, the highest _id comes first. AUTOINCREMENT never reuses ids,
        // so that is the latest insert.
        if (sortOrder == null) {
            sortOrder = "_id DESC";
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection,
                whereWithId(uri, selection, byId(matcher.match(uri))), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        // For example, recent/3 gives "vnd.android.cursor.item/recent" and favorite gives
        // "vnd.android.cursor.dir/favorite".
        return (byId(matcher.match(uri)) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Drops older rows of the same file_path before inserting; an id URI here only selects the
        // table.
        helper.getWritableDatabase().delete(table(uri), "file_path=?", new String[] { values.getAsString("file_path") });
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null; otherwise the new row
        // id is appended to the given URI.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the count of rows removed. A null where on a table URI deletes every row of that
        // table.
        return helper.getWritableDatabase().delete(table(uri),
                whereWithId(uri, selection, byId(matcher.match(uri))), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values,
                whereWithId(uri, selection, byId(matcher.match(uri))), selectionArgs);
    }
}
