/*
 * Derives a readable PDF file name for a URI by trying, in order, the provider's display name,
 * then a mail provider's display column or the URI's last path segment, and finally a media store
 * file path. Each step accepts only names ending in .pdf in any letter case, and runs only if
 * earlier steps found nothing. Query failures are printed and skipped, and a localized placeholder
 * string is returned when nothing matches.
 */
package com.fenvidor.android.pdf.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenvidor.android.pdf.lib.R;

public final class FileNameResolver {
    public static String getDisplayName(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        String uriString = uri.toString();
        Cursor cursor = null;
        String name = null;
        Cursor nameCursor = null;
        try {
            // A null display name throws inside toLowerCase and is caught, so the next fallback
            // still runs.
            nameCursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
            if (nameCursor != null && nameCursor.moveToFirst()) {
                String displayName = nameCursor.getString(nameCursor.getColumnIndex("_display_name"));
                if (displayName.toLowerCase().endsWith(".pdf")) {
                    name = displayName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (nameCursor != null) {
                nameCursor.close();
            }
        }
        // Fall back to mail attachments or a name in the URI itself.
        if (name == null) {
            try {
                if (uriString.startsWith("content://mail/")) {
                    // This query asks for all columns and checks the column index, so a provider
                    // lacking _display_name is skipped rather than failing.
                    cursor = contentResolver.query(uri, null, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex != -1 && cursor.moveToFirst()) {
                            String mailName = cursor.getString(columnIndex);
                            if (mailName.toLowerCase().endsWith(".pdf")) {
                                name = mailName;
                            }
                        }
                    }
                } else if (uriString.toLowerCase().endsWith(".pdf")) {
                    name = uri.getLastPathSegment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Fall back to the file path of a media store entry.
        if (name == null) {
            try {
                if (uriString.startsWith("content://media/")) {
                    cursor = contentResolver.query(uri, new String[]{"_data"}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        if (path.toLowerCase().endsWith(".pdf")) {
                            // Keeps only the part after the last slash, so /sdcard/Download/a.pdf
                            // gives a.pdf.
                            name = path.substring(path.lastIndexOf('/') + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return name == null ? context.getResources().getString(R.string.tfp_unknown_name) : name;
    }
}
