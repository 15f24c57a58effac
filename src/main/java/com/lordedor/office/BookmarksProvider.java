/*
 * Keeps all bookmark types in one SQLite table and separates them by the URI's last path segment.
 * insert stamps that segment into the type column, and query adds it as a filter ahead of any
 * selection the caller gives.
 */
package com.lordedor.office;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the bookmarks that BookmarksAdapter inserts under content://&lt;package&gt;.bookmarks/&lt;type&gt;
 * (the HWP viewer uses type "hwp"): name, desc, path and offset, one table, with the type as a
 * column.
 */
public class BookmarksProvider extends ContentProvider {
    private static final String TABLE = "bookmarks";
    private static final String TYPE = "type";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The database opens on the first insert or query, not here. The table is created only
        // when bookmarks.db does not exist yet.
        mHelper = new SQLiteOpenHelper(getContext(), "bookmarks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TYPE + " TEXT, name TEXT, desc TEXT, path TEXT, offset INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String typeOf(Uri uri) {
        String type = uri.getLastPathSegment();
        // A URI with no path segments maps to the empty type.
        return type == null ? "" : type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Put after copying, so a type in the caller's values is replaced by the URI's type.
        row.put(TYPE, typeOf(uri));
        long id = mHelper.getWritableDatabase().insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure. In that case no change is announced and
        // null is returned.
        if (id < 0) {
            return null;
        }
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = TYPE + " = ?";
        String[] args = new String[]{typeOf(uri)};
        // The parentheses keep an OR in the caller's selection from escaping the type filter:
        // "name = ? OR path = ?" becomes "type = ? AND (name = ? OR path = ?)".
        if (selection != null) {
            where = where + " AND (" + selection + ")";
            String[] all = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            // The type argument goes first to match the first ?, so args ["a","b"] become
            // [type,"a","b"].
            all[0] = args[0];
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
            }
            args = all;
        }
        return mHelper.getReadableDatabase().query(TABLE, projection, where, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.lordedor.bookmark";
    }
}
