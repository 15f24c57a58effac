package com.fenvidor.android.common.provider;

import android.content.ContentProvider;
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
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class CopyProvider extends ContentProvider {

    private static final String DATABASE_NAME = "copy.db";
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME = "copies";

    public static final String CONTENT_TYPE = "vnd.thinkfree.cursor.dir/vnd.tf.thinkdroid.copy";
    public static final String CONTENT_ITEM_TYPE = "vnd.thinkfree.cursor.item/vnd.tf.thinkdroid.copy";

    /**
     * Built once by getContentUri and then reused, so the package of the first context passed
     * fixes it for the whole process.
     */
    private static Uri contentUri = null;

    public static String getAuthority(Context context) {
        Log.d("COPY", "getAuthority 12");

        // Uses the application package, so a package com.example.app gives the authority
        // com.example.app.copy.
        String authority = context.getApplicationContext().getPackageName() + ".copy";
        Log.d("COPY", "getAuthority 13"+authority);
        return authority;

    }

    public static Uri getContentUri(Context context) {
        Log.d("COPY", "getContentUri 14");

        if (contentUri == null) {
            String uritString = "content://" + getAuthority(context) + "/" + PATH;
            contentUri = Uri.parse(uritString);

            Log.d("COPY", "getContentUri 15"+uritString);
        }
        return contentUri;
    }

    private SQLiteOpenHelper dbHelper;

    private static final String PATH = "copies";

    /**
     * Identity map from each of the four column names to itself, set on the query builder. With
     * it, a null projection selects these four columns.
     */
    private static final HashMap<String, String> COPIES_PROJECTION_MAP;

    public static final String[] READ_COPY_PROJECTION = new String[] { CopyProvider$Copy._ID, CopyProvider$Copy.DATA,
            CopyProvider$Copy.MIME_TYPE, CopyProvider$Copy.EXTRA };

    private static final int COPIES = 1;
    private static final int COPY_ID = 2;

    private UriMatcher uri_matcher;
    private static final int COPY_ID_PATH_POSITION = 1;

    /**
     * Static, so every provider instance in the process shares it; entries are only added, and
     * insert calls them in list order.
     */
    private static ArrayList<CopyProvider$OnDBUpdateListener> listeners = new ArrayList<CopyProvider$OnDBUpdateListener>();

    @Override
    public boolean onCreate() {
        Log.d("COPY", "onCreate 16");

        dbHelper = new CopyProvider$DatabaseHelper(getContext());
        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        Log.d("COPY", "onCreate 17"+authority);

        uri_matcher.addURI(authority, PATH, COPIES);
        // The # wildcard matches only digit segments, so the id spliced into SQL for COPY_ID is
        // always numeric.
        uri_matcher.addURI(authority, PATH + "/#", COPY_ID);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d("COPY", "query 17"+uri.toString());

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        Log.d("COPY", "query 18"+TABLE_NAME);
        Log.d("COPY", "query 19"+uri_matcher.toString());

        switch (uri_matcher.match(uri)) {
        case COPIES:
            Log.d("COPY", "query 20");

            qb.setProjectionMap(COPIES_PROJECTION_MAP);
            break;
        case COPY_ID:
            Log.d("COPY", "query 21");

            qb.setProjectionMap(COPIES_PROJECTION_MAP);
            // Adds _id=<id> from the path and ANDs it with the caller's selection, so .../copies/5
            // reads at most row 5.
            qb.appendWhere(CopyProvider$Copy._ID + "=" + uri.getPathSegments().get(COPY_ID_PATH_POSITION));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Log.d("COPY", "query 23");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            // Registers the cursor for change notifications on the queried URI, so later
            // notifyChange calls on that URI reach it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        Log.d("COPY", "getType 24"+uri.toString());

        switch (uri_matcher.match(uri)) {
        case COPIES:

            Log.d("COPY", "getType 25");
            return CONTENT_TYPE;
        case COPY_ID:
            Log.d("COPY", "getType 26");
            return CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Log.d("COPY", "insert 1");

        // Only the collection URI is accepted; inserting at .../copies/5 throws.
        if (uri_matcher.match(uri) != COPIES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Log.d("COPY", "insert 2");

        ContentValues values;
        if (initialValues != null) {
            // Works on a copy so the caller's ContentValues stay as given; a null argument becomes
            // an empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long rowId = db.insert(TABLE_NAME, "", values);

        Log.d("COPY", "insert 3");

        if (rowId > 0) {
            Uri copiesUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
            // Notifies the URI the caller passed, the collection URI, not the new row's URI.
            getContext().getContentResolver().notifyChange(uri, null);

            Log.d("COPY", "insert 4");

            // Listeners run on the inserting thread, only after a row was written and before the
            // URI is returned.
            if(listeners.size() != 0){
               for(int i = 0; i < listeners.size(); i++){
                   listeners.get(i).onDBUpdated();
               }
            }

            Log.d("COPY", "insert 5");

            return copiesUri;
        }
        // Reached when insert gave -1 or 0; then no listener runs and no change is notified.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uri_matcher.match(uri)) {
        case COPIES:
            // On the collection URI the caller's where covers the whole table; a null where
            // updates every row.
            count = db.update(TABLE_NAME, values, where, whereArgs);
            break;
        case COPY_ID:
            String id = uri.getPathSegments().get(COPY_ID_PATH_POSITION);
            // The id condition comes first: id 5 with where mime_type=? gives _id=5 AND
            // mime_type=?, and whereArgs still fill the caller's placeholders.
            count = db.update(TABLE_NAME, values, CopyProvider$Copy._ID + "=" + id +
                    (where != null ? " AND " + where : ""), whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        Log.d("COPY", "delete 5");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Log.d("COPY", "delete 6");

        int count;

        switch (uri_matcher.match(uri)) {
        case COPIES:
            // A null where deletes every row, and SQLiteDatabase then reports 0 rather than the
            // number removed.
            count = db.delete(TABLE_NAME, where, whereArgs);

            Log.d("COPY", "delete 7");
            break;
        case COPY_ID:
            String id = uri.getPathSegments().get(COPY_ID_PATH_POSITION);

            Log.d("COPY", "delete 8");

            String whereString = CopyProvider$Copy._ID + "=" + id;
            if (where != null) {
                whereString += " AND " + where;
                Log.d("COPY", "delete 9");
            }
            count = db.delete(TABLE_NAME, whereString, whereArgs);

            Log.d("COPY", "delete 10");

            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Log.d("COPY", "delete 11");

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static {
        COPIES_PROJECTION_MAP = new HashMap<String, String>();
        COPIES_PROJECTION_MAP.put(CopyProvider$Copy._ID, CopyProvider$Copy._ID);
        COPIES_PROJECTION_MAP.put(CopyProvider$Copy.DATA, CopyProvider$Copy.DATA);
        COPIES_PROJECTION_MAP.put(CopyProvider$Copy.MIME_TYPE, CopyProvider$Copy.MIME_TYPE);
        COPIES_PROJECTION_MAP.put(CopyProvider$Copy.EXTRA, CopyProvider$Copy.EXTRA);
    }

    /**
     * Appends to the shared static list; a listener added twice is called twice per insert.
     */
    public static void addDBUpdateListener(CopyProvider$OnDBUpdateListener l){
        listeners.add(l);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor fd = null;
        try {
            // openFileHelper queries this URI for its _data column, expects exactly one row, and
            // opens the path stored there in the requested mode.
            fd = super.openFileHelper(uri, mode);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException();
        }
        return fd;
    }
}
