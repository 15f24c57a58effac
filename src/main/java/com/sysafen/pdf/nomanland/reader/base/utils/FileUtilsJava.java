package com.sysafen.pdf.nomanland.reader.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.sysafen.pdf.nomanland.reader.utility.RealPathUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class FileUtilsJava {

    private FileUtilsJava() {
    }

    /**
     * The file a content Uri stands for: a Uri of the app's own FileProvider gives the file under the root its
     * first path segment names; otherwise the "_data" column of the provider, or else a copy of the content in
     * the cache dir (named as the Uri's last segment). Null when the content can't be read.
     */
    public static String getFilePathFromContentUri(Context context, Uri uri) {
        File own = providerFile(context, uri);
        if (own != null) return own.getPath();
        String data = RealPathUtil.INSTANCE.getDataColumn(context, uri, null, null);
        if (data != null) return data;
        File copy = new File(context.getCacheDir(), uri.getLastPathSegment() == null ? "document" : new File(uri.getLastPathSegment()).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The file of an own FileProvider Uri, read off the roots the provider's paths (its meta-data) declare. */
    private static File providerFile(Context context, Uri uri) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        List<String> segments = uri.getPathSegments();
        if (info == null || !context.getPackageName().equals(info.packageName) || segments.isEmpty()) return null;
        try (XmlResourceParser paths = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = paths == null ? XmlPullParser.END_DOCUMENT : paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                if (type != XmlPullParser.START_TAG || !segments.get(0).equals(paths.getAttributeValue(null, "name"))) continue;
                File base;
                switch (paths.getName()) {
                    case "external-path": base = Environment.getExternalStorageDirectory(); break;
                    case "external-files-path": base = context.getExternalFilesDir(null); break;
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    default: return null;
                }
                String path = paths.getAttributeValue(null, "path");
                File root = path == null ? base : new File(base, path);
                File file = new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getCanonicalFile();
                String rootPath = root.getCanonicalPath();
                return file.getPath().equals(rootPath) || file.getPath().startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator) ? file : null;
            }
        } catch (IOException | XmlPullParserException e) {
            return null;
        }
        return null;
    }
}
