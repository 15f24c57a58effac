/*
 * Answers search-suggestion queries with MediaStore files whose title contains the typed text and
 * whose path ends in a listed document extension. query reads that text from selectionArgs[0], and
 * getSuggestions builds the SQL selection and renames the cursor's columns through the wrapper.
 * Writes are rejected.
 */
package com.fenvidor.android.common.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvidor.android.common.util.ProductUtils;

public class SearchableFilesProvider extends ContentProvider {
    /**
     * Match code for both suggestion paths; it differs from UriMatcher.NO_MATCH, which is -1.
     */
    private final static int SEARCH_SUGGEST = 0;
    private final static String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID
    };
    public static final Uri EXTERNAL_URI = MediaStore.Files.getContentUri("external");

    private UriMatcher uri_matcher;

    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".searchable";
    }

    @Override
    public boolean onCreate() {
        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uri_matcher.addURI(authority,
                SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        uri_matcher.addURI(authority,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int match = uri_matcher.match(uri);
        switch (match) {
            case SEARCH_SUGGEST:
                // Only the first argument is read; an empty array throws
                // ArrayIndexOutOfBoundsException.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                return getSuggestions(selectionArgs[0]);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Cursor getSuggestions(String query) {
        // quotes are doubled so the query stays inside the SQL string literal
        query = query.toLowerCase().replace("'", "''");
        // Each generateSelection call appends an OR chain, and all but the last end in " OR " so
        // the groups join into one.
        String selection = "(";
        selection += generateSelection(ProductUtils.sheetBackupExtensions, query, false);
        selection += generateSelection(ProductUtils.sheetExtensions, query, false);
        selection += generateSelection(ProductUtils.lordedorExtensions, query, false);
        selection += generateSelection(ProductUtils.pdfOnlyExtensions, query, false);
        selection += generateSelection(ProductUtils.slideBackupExtensions, query, false);
        selection += generateSelection(ProductUtils.slideExtensions, query, false);
        selection += generateSelection(ProductUtils.writeBackupExtensions, query, false);
        // Only this group passes true, so its final term has no trailing OR; writerExtensions must
        // hold at least one entry for the chain to close.
        selection += generateSelection(ProductUtils.writerExtensions, query, true);
        // Leaves out any path with a segment starting with a dot, such as a file inside /.cache/.
        selection += ")" + " AND (_data NOT LIKE '%/.%')";
        Cursor c = getContext().getContentResolver().query(EXTERNAL_URI, PROJECTION, selection, null, null);
        return new SearchableFilesProvider$CursorWrapper(this, c);
    }

    /**
     * Gives one term per extension: query rep with [a, b] and isLast false gives (title LIKE
     * '%rep%' AND _data LIKE '%.a') OR (title LIKE '%rep%' AND _data LIKE '%.b') OR . An empty
     * array gives "".
     */
    private String generateSelection(String[] extentions, String query, boolean isLast) {
        String selection = "";
        for (int i = 0; i < extentions.length; i++) {
            String ext = extentions[i];
            if (isLast && i == extentions.length - 1) {
                selection += "(title LIKE '%" + query + "%' AND _data LIKE '%." + ext + "')" ;
            }
            else {
                selection += "(title LIKE '%" + query + "%' AND _data LIKE '%." + ext + "') OR ";
            }
        }
        return selection;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Read-only: insert, update and delete all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        throw new UnsupportedOperationException();
    }
}
