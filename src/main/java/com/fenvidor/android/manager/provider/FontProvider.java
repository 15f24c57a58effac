/*
 * Exposes the font table of font.db through a content provider whose authority is the package name
 * plus .font. loadFonts reads every row back as FontFile objects. onCreate builds the database
 * helper and a URI matcher in which code 1 is the font_files collection and code 2 a single row.
 * Query, insert and update accept only code 1, while delete accepts both. Writes notify the
 * content resolver on the request URI, which reaches cursors from query because they register that
 * same URI.
 */
package com.fenvidor.android.manager.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.fenvidor.android.manager.font.FontFile;

import java.util.ArrayList;

public class FontProvider extends ContentProvider {

    /**
     * Cached on first use by getContentUri and shared by all instances.
     */
    private static Uri fontUri = null;
    private static ArrayList<Object> observers = new ArrayList();
    private SQLiteOpenHelper dbHelper;
    private UriMatcher uriMatcher;

    /**
     * For example, package a.b gives the authority a.b.font.
     */
    private static String buildAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".font";
    }

    public int delete(Uri uri, String whereClause, String[] whereArgs) {

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int result;
        switch (this.uriMatcher.match(uri)) {
            case 1:
                break;

            case 2:
                // For font_files/5 the path segments are font_files and 5, so the caller's where
                // clause is replaced by _id=5.
                whereClause = "_id=" + uri.getPathSegments().get(1);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        result = db.delete("font", whereClause, whereArgs);
        // Observers are notified only when at least one row was removed.
        if(result > 0){
            getContext().getContentResolver().notifyChange(uri, null);

            // registered observers are only read, no callback is made
            if(this.observers.size() != 0){
                for(int i = 0; i < this.observers.size(); i++){
                    this.observers.get(i);
                }
            }
        }



        return result;
    }

    public int update(Uri uri, ContentValues initialValues, String whereClause, String[] whereArgs) {

        if (this.uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int result = db.update("font", initialValues, whereClause, whereArgs);
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return result;
    }

    public Uri insert(Uri uri, ContentValues initialValues) {
        if (this.uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Copying leaves the caller's values untouched, and an empty set is used when none were
        // passed.
        ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
        // Deleting any row with the same _id first makes insert behave as a replace.
        delete(uri, "_id=? COLLATE NOCASE", new String[]{String.valueOf(values.getAsString("_id"))});
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        long rowId = db.insert("font", "", values);



        // SQLiteDatabase.insert returns -1 on failure, which is turned into an exception here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri result = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        if (this.observers.size() != 0) {
            for (int i = 0; i < this.observers.size(); i++) {
                this.observers.get(i);
            }
        }

        return result;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (this.uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("font");

        SQLiteOpenHelper helper = this.dbHelper;
        Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the requested URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);



        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public static ArrayList<FontFile> loadFonts(Context context, String langType) {
        ArrayList<FontFile> list = new ArrayList();
        ContentResolver cr = context.getContentResolver();

        // Reads every row with no projection, filter or sort order.
        Cursor c = cr.query(getContentUri(context), null, null, null, null);


        if (c != null) {
            int length = c.getCount();
            int col_Id = c.getColumnIndexOrThrow("_id");
            int col_filename = c.getColumnIndexOrThrow("filename");
            int col_description = c.getColumnIndexOrThrow("description");
            int col_meta = c.getColumnIndexOrThrow("meta");
            int col_mdate = c.getColumnIndexOrThrow("mdate");
            for (int i = 0; i < length; i++) {
                c.moveToPosition(i);
                // description is read as a long to match the LONG column, and langType is passed
                // unchanged to each FontFile.
                FontFile file = new FontFile(c.getString(col_Id), c.getString(col_filename), c.getLong(col_description), c.getString(col_meta), c.getString(col_mdate), langType);
                list.add(file);
            }
            c.close();
        }
        return list;



    }

    private static Uri getContentUri(Context context) {

        // The first context's authority is cached, and later contexts are not consulted.
        if (fontUri == null) {
            fontUri = Uri.parse("content://" + buildAuthority(context) + "/font_files");

        }
        return fontUri;


    }

    public boolean onCreate() {
        this.dbHelper = new FontDatabaseHelper(getContext());
        // -1 is UriMatcher.NO_MATCH, returned for URIs that match neither pattern.
        this.uriMatcher = new UriMatcher(-1);
        String authority = buildAuthority(getContext());
        this.uriMatcher.addURI(authority, "font_files", 1);
        // # matches a numeric id segment, which delete reads as the row id.
        this.uriMatcher.addURI(authority, "font_files/#", 2);
        return true;
    }
}
