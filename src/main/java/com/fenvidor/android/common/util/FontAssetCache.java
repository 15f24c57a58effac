/*
 * Copies bundled font assets into an AFonts directory under the app's files path so later code can
 * read them as files, and exposes that directory through cacheDir and getCachePath. A font is
 * copied only when its marker file or the font itself is missing. The marker is created after
 * IoUtil.copy returns, so a copy that throws leaves no marker and is redone on the next call.
 * Per-font IOExceptions are logged when debug logging is on and then skipped. Any other Throwable
 * ends the loop.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tf.io.IoUtil;

public class FontAssetCache
{
    /**
     * Null until prepareAssetsFont assigns it. It is set before the directory check, so it holds
     * the path even when mkdirs fails.
     */
    public static File cacheDir;
    /**
     * Names the last prepareAssetsFont call worked through. Stays null or unchanged when the
     * directory could not be created.
     */
    public static String[] fontFileNames;

    public static String getCachePath() {
        File file = cacheDir;
        // Returns null before prepareAssetsFont has run.
        return file != null ? file.getPath() : null;
    }

    public static void prepareAssetsFont(Context context) {
        try {
            if (DebugLog.isDebugEnabled()) {
                TimeChecker.store("INIT_OPEN", FontAssetCache.class.getName().concat(".prepareAssetsFont-start"));
            }
            String dirPath = StorageFileUtils.getFilesDirPath(context) + "/";
            cacheDir = new File(dirPath, "AFonts");
            // exists() short-circuits mkdirs. If the directory is missing and cannot be created,
            // nothing is copied.
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                if (DebugLog.isDebugEnabled()) {
                    TimeChecker.store("INIT_OPEN", FontAssetCache.class.getName().concat(".getAssets().list-start"));
                }
                // Each name is opened under fonts/ in the assets and written under the same name
                // in cacheDir.
                fontFileNames = new String[] { "HANSymbol.ttf", "HANWebdng.ttf", "HANWingdng.ttf", "HANWingdng2.ttf", "HANWingdng3.ttf", "Sanpya.ttf", "SourceSansPro-Regular.ttf", "LiberationMono-Regular.ttf", "LiberationSans-Regular.ttf", "LiberationSerif-Regular.ttf", "ahn_l.ttf", "XITS-Regular.otf" };
                if (DebugLog.isDebugEnabled()) {
                    TimeChecker.store("INIT_OPEN", FontAssetCache.class.getName().concat(".getAssets().list-end"));
                }
                for (int i = 0; i < fontFileNames.length; i++) {
                    InputStream assetStream = null;
                    BufferedInputStream in = null;
                    FileOutputStream fileOut = null;
                    BufferedOutputStream out = null;
                    try {
                        // marker file that is created once the font has been copied completely
                        String markerName = "." + fontFileNames[i] + ".cached.0912.200402(R355984)";
                        // Both files must exist for the skip. A font present without its marker,
                        // as after a copy that failed midway, is copied again over the old file.
                        // Changing the marker name makes every font copy again on the next call.
                        boolean markerExists = new File(cacheDir, markerName).exists();
                        boolean fontExists = new File(cacheDir, fontFileNames[i]).exists();
                        if (markerExists && fontExists) {
                            if (DebugLog.isDebugEnabled()) {
                                Log.d(FontAssetCache.class.getName(), "already cached : " + fontFileNames[i]);
                            }
                            continue;
                        }
                        if (DebugLog.isDebugEnabled()) {
                            Log.d(FontAssetCache.class.getName(), fontFileNames[i] + " font cached checkfile exists : " + markerExists + ", font file cached exists : " + fontExists);
                        }
                        // A font missing from the assets throws IOException here. The inner catch
                        // logs it and the loop moves on to the next name.
                        assetStream = context.getAssets().open("fonts/" + fontFileNames[i]);
                        in = new BufferedInputStream(assetStream);
                        // Opening the FileOutputStream truncates any existing font file before the
                        // copy writes to it.
                        fileOut = new FileOutputStream(new File(cacheDir, fontFileNames[i]));
                        out = new BufferedOutputStream(fileOut);
                        IoUtil.copy(in, out);
                        if (DebugLog.isDebugEnabled()) {
                            Log.d(FontAssetCache.class.getName(), "copy complete : " + fontFileNames[i]);
                        }
                        // createNewFile returns false when the marker already exists, as when the
                        // font alone was missing. That case is logged as a cache error even though
                        // the font was just copied again.
                        if (new File(cacheDir, markerName).createNewFile()) {
                            if (DebugLog.isDebugEnabled()) {
                                Log.d(FontAssetCache.class.getName(), "cache complete : " + fontFileNames[i]);
                            }
                        }
                        else if (DebugLog.isDebugEnabled()) {
                            Log.d(FontAssetCache.class.getName(), "cache error : " + fontFileNames[i]);
                        }
                    }
                    catch (IOException ex) {
                        if (DebugLog.isDebugEnabled()) {
                            TFLog.debug(TFLog.Category.COMMON, ex.getMessage(), ex);
                        }
                    }
                    finally {
                        // Buffered wrappers are closed before the streams they wrap, and each
                        // close is quiet, so one failing close does not skip the rest.
                        IoUtil.closeQuietly((Closeable)out);
                        IoUtil.closeQuietly((Closeable)fileOut);
                        IoUtil.closeQuietly((Closeable)in);
                        IoUtil.closeQuietly((Closeable)assetStream);
                    }
                }
            }
        }
        catch (Throwable ex) {
            // Catches anything that escaped the loop, such as a RuntimeException mid-copy, so the
            // caller's startup continues. Fonts after the failing one are not attempted.
            if (DebugLog.isDebugEnabled()) {
                TFLog.debug(TFLog.Category.COMMON, ex.getMessage(), ex);
            }
        }
        // The end timestamp is stored whether or not the method failed.
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", FontAssetCache.class.getName().concat(".prepareAssetsFont-end"));
        }
    }
}
