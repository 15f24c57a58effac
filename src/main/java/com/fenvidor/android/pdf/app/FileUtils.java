/*
 * Static helpers for scratch files: they build send and temp directories under app storage, pick a
 * file name not yet taken, copy or append one file into another, share a PDF through a chooser and
 * delete directory trees. The directory helpers create their folders on each call and return the
 * path as a string, which the file creators join with a sanitized name. Copy and append report
 * failure only through an alert from a string resource.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.pdf.lib.R;
import com.tf.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    /**
     * Each call nests the file in a send subdirectory named by the current milliseconds, so equal
     * names from separate calls do not collide. An IOException from createNewFile is dropped and
     * the File is still returned.
     */
    public static File createTimestampedFile(Context context, String fileName) {
        File file = null;
        try {
            file = new File(getSendDirectory(context, Long.toString(System.currentTimeMillis())) + File.separator + AppHelper.sanitizeFileName(fileName));
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }

    /**
     * The base is the files directory when the feature flag is on, else the cache directory.
     * '<cacheDirName>/send' is added only when cacheDirName is set, and subDir only when non-null.
     * The path is returned whether or not the directories could be made.
     */
    public static String getSendDirectory(Context context, String subDir) {
        String basePath;
        if (FeatureFlags.isActive()) {
            basePath = StorageFileUtils.getFilesDirPath(context);
        } else {
            basePath = StorageFileUtils.getCacheDirPath();
        }
        String dirName = StorageFileUtils.cacheDirName;
        if (dirName != null) {
            basePath = basePath + File.separator + dirName + File.separator + "send";
        }
        if (subDir != null) {
            basePath = basePath + File.separator + subDir;
        }
        File file = new File(basePath);
        file.mkdirs();
        file.mkdir();
        return basePath;
    }

    /**
     * Tries the plain name, then numbered names, until createNewFile makes a new file. subDir must
     * not be null, since isEmpty is called on it.
     */
    public static File createUniqueFile(Context context, String fileName, boolean preferExternal, boolean forceInternal, String subDir) {
        int i;
        String name;
        File file = null;
        // 46 is the char code of '.', so this marks where the extension starts; -1 means there is
        // none.
        int lastIndexOf = fileName.lastIndexOf(46);
        i = 0;
        while (true) {
            if (i == 0) {
                name = fileName;
            } else {
                // Numbered variant: "name (n).ext" or "(n) name"
                if (lastIndexOf != -1) {
                    // For example, 'report.pdf' with i = 2 gives 'report (2).pdf'; a name without
                    // a dot takes the number in front, so 'README' gives '(2) README'.
                    StringBuilder builder = new StringBuilder();
                    builder.append(fileName.substring(0, lastIndexOf));
                    builder.append(" (");
                    builder.append(Integer.toString(i));
                    builder.append(")");
                    builder.append(fileName.substring(lastIndexOf));
                    name = builder.toString();
                } else {
                    StringBuilder builder = new StringBuilder("(");
                    builder.append(Integer.toString(i));
                    builder.append(") ");
                    builder.append(fileName);
                    name = builder.toString();
                }
            }
            // With a non-empty subDir, an existing file of the candidate name is deleted first, so
            // the plain name is normally reused; with an empty subDir, existing files are kept and
            // numbering moves on.
            if (!subDir.isEmpty()) {
                File existing = new File(getTempDirectory(context, preferExternal, forceInternal, subDir) + File.separator + AppHelper.sanitizeFileName(name));
                if (existing.exists()) {
                    existing.delete();
                }
            }
            file = new File(getTempDirectory(context, preferExternal, forceInternal, subDir) + File.separator + AppHelper.sanitizeFileName(name));
            i++;
            try {
                // false means the name is taken, so the loop tries the next number; an IOException
                // instead returns this file.
                if (!file.createNewFile()) {
                    continue;
                }
            } catch (IOException ignored) {
            }
            return file;
        }
    }

    /**
     * Returns null when cacheDirName is null. Otherwise 'temp' is followed directly by subDir with
     * no separator, so subDir 'x' gives '.../tempx'; the external path also holds the cacheDirName
     * folder, the internal one does not.
     */
    private static String getTempDirectory(Context context, boolean preferExternal, boolean forceInternal, String subDir) {
        String path;
        String dirName = StorageFileUtils.cacheDirName;
        if (dirName != null) {
            long minFreeBytes = 20971520;
            String internalPath = context.getFilesDir().getAbsolutePath();
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            int availableBlocks = statFs.getAvailableBlocks();
            int blockSize = statFs.getBlockSize();
            boolean mounted = Environment.getExternalStorageState().equals("mounted");
            long externalFree;
            if (mounted) {
                StatFs externalStatFs = new StatFs(externalPath);
                int externalAvailableBlocks = externalStatFs.getAvailableBlocks();
                // Widening to long before multiplying keeps large volumes from overflowing int.
                externalFree = (long) externalStatFs.getBlockSize() * externalAvailableBlocks;
            } else {
                externalFree = 0;
            }
            // Use internal storage unless external is requested and usable
            if (forceInternal || !preferExternal || !mounted || externalFree <= minFreeBytes) {
                // External storage is used only when preferExternal is set, forceInternal is not,
                // storage is mounted and more than 20971520 bytes are free; exactly 20971520 free
                // still lands here.
                path = internalPath + File.separator + "temp" + subDir;
            } else {
                StringBuilder builder = new StringBuilder(externalPath);
                builder.append(File.separator);
                builder.append(dirName);
                builder.append(File.separator);
                builder.append("temp");
                builder.append(subDir);
                path = builder.toString();
            }
            File file = new File(path);
            file.mkdirs();
            file.mkdir();
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Overwrites destination with source in 1024-byte chunks; the listener is called only after a
     * full copy, once both streams are closed.
     */
    public static void copyFile(Context context, FileCopyListener fileCopyListener, File source, File destination, boolean unusedFlag) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    fileOutputStream.close();
                    // An exception thrown by the listener reaches the catch below, which then
                    // deletes the finished destination and shows the alert.
                    fileCopyListener.onFileCopied(source, destination);
                    return;
                }
            }
        } catch (Exception e) {
            IoUtil.closeQuietly(fileInputStream);
            IoUtil.closeQuietly(fileOutputStream);
            // Removes the partial copy so no truncated destination is left behind.
            if (destination.exists()) {
                try {
                    destination.delete();
                } catch (SecurityException ignored) {
                }
            }
            AppHelper.showAlertFromResource(context, R.string.tfp_err_operation_failed, false, false);
        }
    }

    /**
     * Opens target in append mode, so source is added after its existing content. On failure
     * nothing is rolled back and target may keep part of source.
     */
    public static void appendFile(Context context, File target, File source, boolean unusedFlag) {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(target, true);
            fileInputStream = new FileInputStream(source);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            IoUtil.closeQuietly(fileInputStream);
            IoUtil.closeQuietly(fileOutputStream);
            AppHelper.showAlertFromResource(context, R.string.tfp_err_operation_failed, false, false);
        }
    }

    /**
     * The subject is tfp_misc_emailing with '%1' replaced by fileName; flag 1 is
     * FLAG_GRANT_READ_URI_PERMISSION, so the chosen app can read uri.
     */
    public static void shareFile(Context context, String fileName, Uri uri) {
        String subject = AppHelper.replaceSubstring(context.getString(R.string.tfp_misc_emailing), "%1", fileName);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(1);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("application/pdf");
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes children depth first, then file itself. Only that last delete is reported, so false
     * means file remains, for example because a child could not be removed or file never existed.
     */
    public static boolean deleteRecursively(File file) {
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    deleteRecursively(listFiles[i]);
                } else {
                    listFiles[i].delete();
                }
            }
        }
        return file.delete();
    }
}
