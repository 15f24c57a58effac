/*
 * Builds the content URI for the bookmarks provider and inserts bookmark rows through the
 * ContentResolver. getBaseUri derives the provider authority from the app's package name once and
 * caches it in a static field. insert writes to whatever URI the caller passes, not to that cache.
 */
package com.lordedor.office;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class BookmarksAdapter {

    // field names
    private static final String NAME = "name";
    private static final String DESC = "desc";
    private static final String PATH = "path";
    private static final String OFFSET = "offset";

    /**
     * Set on the first getBaseUri call, so every later call returns it whatever context is passed.
     */
    private static Uri base;

    /**
     * @return the base Uri
     */
    public static Uri getBaseUri(Context application) {
        if(base == null) {
            String packageName = application.getApplicationContext().getPackageName();
            Uri contentUri;

            // A package "a.b.appviewer" has the suffix stripped and gives the authority
            // "a.b.fm.bookmarks"; any other package "a.b" gives "a.b.bookmarks".
            if(packageName.endsWith(".appviewer")) {
                int postfixLength = ".appviewer".length();
                String dbPackageName = packageName.substring(0, packageName.length() - postfixLength);
                contentUri = Uri.parse("content://" + dbPackageName + ".fm.bookmarks");

            } else {
                contentUri = Uri.parse("content://" + packageName + ".bookmarks");
            }

            base = contentUri;
        }

        return base;
    }

    public static void insert(Context context,
                              Uri bookmarkUri,
                              String bookmarkName,
                              String bookmarkDescription,
                              String filePath,
                              int offset) {
        ContentValues values = new ContentValues();
        // Name and description are left out of the row when null, while path and offset are always
        // stored.
        if(bookmarkName != null ) {
            values.put(NAME, bookmarkName);
        }
        if(bookmarkDescription != null) {
            values.put(DESC, bookmarkDescription);
        }
        values.put(PATH, filePath);
        values.put(OFFSET, offset);

        ContentResolver resolver = context.getContentResolver();
        resolver.insert(bookmarkUri, values);
    }
}
