// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.g): file helpers.
package com.artifex.solib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class g {
    /** Whether ext (any case) is one of the list. */
    public static boolean A(String ext, String[] list) {
        if (ext == null) return false;
        for (String item : list) {
            if (item.equalsIgnoreCase(ext)) return true;
        }
        return false;
    }

    /** Copies src to dst; an existing dst is kept unless overwrite. True when dst holds the copy. */
    public static boolean c(String src, String dst, boolean overwrite) {
        File out = new File(dst);
        if (out.exists() && !overwrite) return false;
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) os.write(buffer, 0, read);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the folder (and its parents). */
    public static boolean d(String path) {
        return new File(path).mkdirs();
    }

    /** The text of an asset file, or null. */
    public static String m(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether the file or folder exists. */
    public static boolean n(String path) {
        return path != null && new File(path).exists();
    }

    /** The file's length, 0 when it does not exist. */
    public static long o(String path) {
        return path == null ? 0L : new File(path).length();
    }

    /** The extension of a file name or path, lower case without the dot; null when it has none. */
    public static String q(String path) {
        if (path == null) return null;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) return null;
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The extension of the document behind a Uri (its display name for content Uris). */
    public static String s(Context context, Uri uri) {
        if (uri == null) return null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) return q(cursor.getString(0));
            } catch (RuntimeException ignored) {
            }
        }
        return q(uri.getPath());
    }

    /** Whether the name can be used as a file name: not blank, no path separators or reserved characters. */
    public static boolean z(String name) {
        if (name == null) return false;
        String base = name.trim();
        int dot = base.lastIndexOf('.');
        if (dot >= 0) base = base.substring(0, dot);
        if (base.trim().isEmpty()) return false;
        for (char ch : name.toCharArray()) {
            if ("/\\:*?\"<>|".indexOf(ch) >= 0 || ch < ' ') return false;
        }
        return true;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
