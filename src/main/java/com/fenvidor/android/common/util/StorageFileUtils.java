/*
 * Static helpers for storage paths and file handling. Most paths hang off the external storage
 * root, which getRootPath computes once, ending in a slash, and under which it creates My
 * Documents. The cache, template, font and send paths sit in the cacheDirName folder there. When
 * FeatureFlags is active, provider and attachment caches move to the app's internal cache or files
 * directory. The rest sizes, names, validates, copies, moves, deletes and zips files, with
 * attachment paths built from the URI and normalized by toRelativePath.
 */
package com.fenvidor.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.app.HWPApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tf.io.IoUtil;

/**
 * File utility methods.
 */

public final class StorageFileUtils {
    /**
     * The folder name can be overridden by the tfo.io.cache.dirname system property, which is read
     * once at class load.
     */
    public static final String cacheDirName = System.getProperty("tfo.io.cache.dirname", ".docviewer");
    /**
     * Characters rejected by isValidFileName and replaced with '_' by sanitizeFileName.
     */
    private static final char[] illegalFileNameChars = new char[]{'/', '\\', ':', '*', '?', '"', '<', '>', '|', '\n'};
    private static String externalRootPath = null;

    /**
     * Returns 0 for a null argument, a scheme other than file or content, a missing file, or any
     * exception while reading.
     */
    public static long getUriSize(ContentResolver resolver, Uri uri) {
        long size = 0L;
        if(uri != null && resolver != null) {
            String scheme = uri.getScheme();
            if(scheme != null) {
                if(scheme.equalsIgnoreCase("file")) {
                    File file = new File(uri.getPath());
                    if(file.exists()) {
                        size = file.length();
                    }
                } else if(scheme.equalsIgnoreCase("content")) {
                    InputStream is = null;

                    try {
                        is = resolver.openInputStream(uri);
                        if(is != null) {
                            // The whole stream is read in 40 KB chunks and the byte counts are
                            // summed. An exception midway leaves size at 0 rather than the partial
                            // count.
                            byte[] buffer = new byte[40960];
                            long currentSize = 0L;

                            int len;
                            while((len = is.read(buffer)) >= 0) {
                                currentSize += (long)len;
                            }

                            size = currentSize;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtil.closeQuietly(is);
                    }
                }
            }
        }

        return size;
    }

    public static long getAvailableInternalSpace(Context context) {
        StatFs stat = new StatFs(getFilesDirPath(context));
        // Both factors are widened to long before multiplying, so 4096-byte blocks times one
        // million blocks (about 4 GB) does not overflow int.
        return (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
    }

    public static String getFilesDirPath(Context context) {
        // A null context falls back to the application context held by HWPApp.
        context = context == null ? HWPApp.applicationContext : context;
        return context.getFilesDir().getAbsolutePath();
    }

    public static long getAvailableExternalSpace() {
        StatFs stat = new StatFs(getRootPath());
        return (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
    }

    public static String getRootPath() {
        if(externalRootPath == null) {
            externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The trailing slash lets callers append names directly, as getCacheDirPath does with
            // cacheDirName.
            externalRootPath = externalRootPath.endsWith("/") ? externalRootPath : externalRootPath + '/';
            String name = externalRootPath + getDocumentsDirName();
            File file = new File(name);
            // My Documents is only checked on the first call, since later calls return the cached
            // root; the mkdir result is not checked.
            if(!file.exists()) {
                file.mkdir();
            }
        }

        return externalRootPath;
    }

    public static String getDocumentsDirName() {
        return "My Documents";
    }

    public static String getCacheDirPath() {
        return getRootPath() + cacheDirName;
    }

    public static String getTemplateDirPath() {
        return getCacheDirPath() + "/template";
    }

    /**
     * Returns null when dir is missing and cannot be created, and throws when it exists but is not
     * a directory.
     */
    public static File getUniqueFile(File dir, String fileName) {
        if(!dir.exists() && !dir.mkdirs()) {
            return null;
        } else if(!dir.isDirectory()) {
            throw new IllegalArgumentException("invalid directory: " + dir);
        } else {
            File newFile = new File(dir, fileName);
            if(!newFile.exists()) {
                return newFile;
            } else {
                // 46 is '.'. The last dot splits name from extension only when it is not the first
                // character. So report.pdf tries report-1.pdf, report-2.pdf and so on, while
                // .profile becomes .profile-1.
                int ndx = fileName.lastIndexOf(46);
                String name;
                String ext;
                if(ndx > 0) {
                    name = fileName.substring(0, ndx);
                    ext = fileName.substring(ndx);
                } else {
                    name = fileName;
                    ext = "";
                }

                StringBuilder sb = new StringBuilder();
                sb.append(name).append('-');
                ndx = sb.length();

                for(int i = 1; newFile.exists(); ++i) {
                    // Truncating back to the name- prefix lets one builder be reused for each
                    // numbered candidate.
                    sb.setLength(ndx);
                    sb.append(i).append(ext);
                    newFile = new File(dir, sb.toString());
                }

                return newFile;
            }
        }
    }

    public static String getMyDocumentsPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/My Documents";
    }

    public static String getLastPathSegment(String path) {
        if(path == null) {
            return null;
        } else {
            // 47 is '/'. With no slash, lastIndexOf gives -1 and the whole path is returned.
            int ndx = path.lastIndexOf(47);
            return path.substring(ndx + 1);
        }
    }

    public static String getProviderFilesDirPath(Context context) {
        String path;
        if(FeatureFlags.isActive()) {
            path = context.getCacheDir().getAbsolutePath() + "/provider_files/";
        } else {
            path = getSendDirPath();
        }

        ensureDirectory(path);
        return path;
    }

    public static boolean isValidFileName(String fileName) {
        if(fileName == null) {
            return false;
        } else if(fileName.length() == 0) {
            return false;
        } else if(fileName.matches("[.]+")) {
            return false;
        } else {
            for(char c : illegalFileNameChars) {
                if(fileName.indexOf(c) >= 0) {
                    return false;
                }
            }

            int i;
            for(i = 0; i < fileName.length(); ++i) {
                // A character outside the Basic Multilingual Plane, such as an emoji, is rejected.
                // At its high surrogate codePointAt already yields the full supplementary code
                // point.
                if(Character.isSupplementaryCodePoint(fileName.codePointAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    public static String sanitizeFileName(String fileName) {
        // Unlike isValidFileName, this leaves dot-only names and supplementary characters alone. A
        // null name throws NullPointerException.
        for(char c : illegalFileNameChars) {
            fileName = fileName.replace(c, '_');
        }

        return fileName;
    }

    private static boolean ensureDirectories(String path) {
        File dir = new File(path);
        if(dir.exists()) {
            return true;
        } else {
            // The tokenizer drops empty segments, and each prefix is rebuilt with a leading slash,
            // so the path is treated as absolute. The loop returns false at the first prefix that
            // neither exists nor can be created.
            StringTokenizer tokens = new StringTokenizer(path, "/");
            String partPath = "";

            do {
                if(!tokens.hasMoreTokens()) {
                    return true;
                }

                partPath = partPath + "/" + tokens.nextToken();
                dir = new File(partPath);
            } while(dir.exists() || dir.mkdir());

            return false;
        }
    }

    public static String getDocumentsFolderPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/My Documents";
    }

    public static String getAttachmentCachePath(Context context, Uri attachmentUri) {
        StringBuilder sb;
        // The base is the internal files directory when FeatureFlags is active, otherwise the
        // external cache folder.
        if(FeatureFlags.isActive()) {
            sb = new StringBuilder(getFilesDirPath(context));
        } else {
            sb = new StringBuilder(getCacheDirPath());
        }

        StringBuilder rel = new StringBuilder();
        rel.append(attachmentUri.getScheme()).append('/');
        String ssp;
        // Gmail URIs become scheme/host/messages/account/message id/part id. ensureInfoLoaded
        // queries the provider before the message id is appended.
        if(GmailAttachmentInfo.isGmailAttachmentUri(attachmentUri)) {
            GmailAttachmentInfo info = GmailAttachmentInfo.fromUri(context.getContentResolver(), attachmentUri);
            rel.append(attachmentUri.getHost()).append("/messages/").append(info.params.get("account")).append('/');
            info.ensureInfoLoaded();
            rel.append(info.messageId).append('/').append(info.params.get("partId"));
        } else {
            ssp = attachmentUri.getSchemeSpecificPart();
            rel.append(ssp);
        }

        sb.append('/').append(toRelativePath(rel.toString()));
        // The returned path always ends with a slash.
        sb.append('/');
        ssp = sb.toString();
        return ssp;
    }

    private static String toRelativePath(String path) {
        // The -1 limit keeps trailing empty segments, so every slash is preserved. Only whole . or
        // .. segments change, so a/../b becomes a/_/b while a/..b is kept.
        String[] segments = path.split("/", -1);
        StringBuilder sb = new StringBuilder(path.length());
        for(int i = 0; i < segments.length; ++i) {
            if(i > 0) {
                sb.append('/');
            }

            String segment = segments[i];
            sb.append(".".equals(segment) || "..".equals(segment) ? "_" : segment);
        }

        return sb.toString();
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; read-only or absent media return
        // false.
        return status.equals("mounted");
    }

    public static String getThumbnailCachePath(Context context, Uri attachmentUri) {
        // Thumbnails always use the internal files directory, whatever FeatureFlags says.
        StringBuilder sb = new StringBuilder(getFilesDirPath(context));
        String rel = attachmentUri.getScheme() + "/thumbnail/" + attachmentUri.getSchemeSpecificPart();
        sb.append('/').append(toRelativePath(rel)).append('/');
        return sb.toString();
    }

    public static String getFileExtension(String path) {
        String filename = getLastPathSegment(path);
        if(filename == null) {
            return null;
        } else {
            // With no dot the whole file name comes back, so /docs/readme gives readme. A dot in a
            // directory name is ignored because only the last segment is searched.
            int ndx = filename.lastIndexOf(46);
            return filename.substring(ndx + 1);
        }
    }

    public static boolean isHiddenFile(File f) {
        if(f.isHidden()) {
            return true;
        } else {
            // A file also counts as hidden when any path segment starts with a dot, so
            // /sdcard/.docviewer/a.doc is hidden.
            String[] parts = f.getPath().split("/");
            int count = parts.length;

            for(int i = 0; i < count; ++i) {
                String name = parts[i];
                if(name.startsWith(".")) {
                    return true;
                }
            }

            return false;
        }
    }

    public static String getUriFileName(Uri uri) {
        return uri == null?null:getFileExtension(uri.toString());
    }

    public static void copyFile(File src, File dest) throws IOException {
        Closeable closeable = null;
        Closeable closeable1 = null;

        try {
            // If the source cannot be opened, the destination is never created. Both streams are
            // closed quietly either way, and an IOException is rethrown after optional logging.
            closeable = new FileInputStream(src);
            closeable1 = new FileOutputStream(dest);
            IoUtil.copy((InputStream)closeable, (OutputStream)closeable1);
        } catch (IOException ie) {
            if(DebugLog.isDebugEnabled()) {
                ie.printStackTrace();
            }

            throw ie;
        } finally {
            IoUtil.closeQuietly(closeable);
            IoUtil.closeQuietly(closeable1);
        }

    }

    public static boolean moveFile(File src, File dest) throws IOException {
        // A failed rename falls back to copy then delete. A copy failure throws before the source
        // is deleted, and the method never returns false.
        if(src.renameTo(dest)) {
            return true;
        } else {
            copyRecursively(src, dest);
            IoUtil.deleteRecursively(src);
            return true;
        }
    }

    public static String getFileName(File file) {
        // Returns the extension of the file's name, so notes.txt gives txt.
        return file == null?null:getFileExtension(file.getName());
    }

    public static boolean deleteRecursively(File file) {
        if(file.exists()) {
            if(file.isDirectory()) {
                // Children are deleted first, and their results are not checked. A null listing
                // returns true without deleting anything.
                File[] children = file.listFiles();
                if(children == null) {
                    return true;
                }

                for(File f : children) {
                    deleteRecursively(f);
                }
            }

            // The send directory itself is kept, only its contents are removed.
            File sendDir = new File(getSendDirPath());
            if(sendDir.equals(file)) {
                return true;
            } else {
                Log.d("FileUtils", "file : " + file.getName());
                return file.delete();
            }
        } else {
            // A missing file returns false.
            return false;
        }
    }

    public static boolean ensureDirectory(String absPath) {
        File dir = new File(absPath);
        // Tries mkdirs first, then the segment-by-segment ensureDirectories as a second attempt.
        return dir.exists()?true:(dir.mkdirs()?true:ensureDirectories(absPath));
    }

    public static String createUniqueDirectory(String absPath) {
        int c = 1;
        File dir;
        String uniqueDirectoryPath = absPath;

        // Appends -1, -2 and so on to the original path, not to the previous candidate, until one
        // does not exist; if out is taken the result is out-1. The mkdir result is not checked.
        for(dir = new File(absPath); dir.exists(); dir = new File(uniqueDirectoryPath)) {
            uniqueDirectoryPath = absPath + "-" + c;
            ++c;
        }

        dir.mkdir();
        return uniqueDirectoryPath;
    }

    /**
     * Each listed child of a directory is passed to copyRecursively.
     */
    public static void copyRecursively(File src, File dest) throws IOException {
        if(src.isDirectory()) {
            // The destination directory is created before listing, so a source whose listing is
            // null still leaves an empty dest.
            if(!dest.exists()) {
                dest.mkdir();
            }

            String[] files = src.list();
            if(files == null) {
                return;
            }

            for(int i = 0; i < files.length; ++i) {
                copyRecursively(new File(src, files[i]), new File(dest, files[i]));
            }
        } else {
            copyFile(src, dest);
        }

    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        IoUtil.copy(is, os);
    }

    public static String getFileNameWithoutExtension(String path) {
        if(path == null) {
            return null;
        } else {
            // Strips directories and then the last extension, so /a/b.tar.gz gives b.tar, and a
            // name with no dot comes back whole.
            int ndx = path.lastIndexOf(47);
            String name = path.substring(ndx + 1);
            ndx = name.lastIndexOf(46);
            return ndx >= 0?name.substring(0, ndx):name;
        }
    }

    public static void writeZip(String outFilePath, ZipEntrySource source) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outFilePath));
        InputStream is = null;

        try {
            // Indices with a null stream are skipped without adding an entry; each stream is
            // closed after its copy.
            for(int i = 0; i < source.getCount(); ++i) {
                is = source.getInputStream(i);
                if(is != null) {
                    ZipEntry entry = new ZipEntry(source.getName(i));
                    zos.putNextEntry(entry);
                    IoUtil.copy(is, zos);
                    is.close();
                }
            }
        } finally {
            if(is != null) {
                is.close();
            }

            zos.close();
        }

    }

    public static boolean hasWriteStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static String getFontsDirPath() {
        return getCacheDirPath() + "/fonts/";
    }

    private static String getSendDirPath() {
        // java.io.File drops the trailing slash, so the equality check in deleteRecursively
        // matches the send directory itself.
        return getCacheDirPath() + "/send/";
    }
}
