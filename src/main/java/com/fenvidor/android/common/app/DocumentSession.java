/*
 * An Android-backed document session keyed by a URI. It reads the session content through the
 * context's ContentResolver, keeps temporary files under a cache directory derived from that URI,
 * and removes that directory on close. getRootPath computes the directory lazily and caches it.
 * clearSession, which close calls, deletes the directory through either this class's
 * rename-then-delete deleteDir or the parent's version. Sub-sessions are new instances whose URIs
 * extend this one, and the static external-storage switch only changes which free-space figure the
 * debug reports print.
 */
package com.fenvidor.android.common.app;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.tf.io.IoUtil;

public final class DocumentSession extends com.rensanor.io.DocumentSession {
    private Context context;
    private Uri sessionUri = null;
    private String sessionDir = null;
    /**
     * Shared by every session, so disableExternalStorage changes it for all of them.
     */
    private static boolean useExternalStorage = FeatureFlags.isActive();

    @Override
    public final void start() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logTagged("DocumentSession", "starting for [" + this.getAttribute("session.uri").toString() + "]");
        }

        if (DebugLog.isDebugEnabled()) {
            long availableSpace;
            if (useExternalStorage) {
                availableSpace = StorageFileUtils.getAvailableExternalSpace();
            } else {
                availableSpace = StorageFileUtils.getAvailableInternalSpace(this.context);
            }

            System.out.println("[Start]Storage Status: " + availableSpace / 1024L + " KB");
        }

    }

    /**
     * Every call reads the session URI. If the asset file descriptor cannot be opened it falls
     * back to openInputStream. The stream is closed as soon as RoBinary.createFromSession returns
     * or throws.
     */
    @Override
    public final RoBinary fetchBinary(String name) throws IOException {
        ContentResolver resolver = this.context.getContentResolver();
        InputStream stream;

        try {
            stream = resolver.openAssetFileDescriptor(this.sessionUri, "r").createInputStream();
        } catch (FileNotFoundException e) {
            Log.d("IntentUtils", "could not create a asset file descriptor from " + resolver.toString() + " at " + this.sessionUri);
            Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
            stream = resolver.openInputStream(this.sessionUri);
        }

        RoBinary binary;
        try {
            binary = RoBinary.createFromSession(stream, this, null);
        } finally {
            stream.close();
        }
        return binary;
    }

    @Override
    public final com.rensanor.io.DocumentSession subSession(String name) {
        String uri = this.getUri();
        String subUri = uri + "/subsession/" + name + "/";
        return new DocumentSession(this.context, subUri);
    }

    @Override
    public final void close() {
        this.clearSession(false);
    }

    @Override
    public final String getRootPath() {
        // Computed from the session URI on first use and then cached, so later calls return the
        // same directory.
        if (this.sessionDir == null) {
            this.sessionDir = StorageFileUtils.getAttachmentCachePath(this.context, this.sessionUri);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("[AndroidDocumentSession.getSessionDir] session base dir: " + this.sessionDir + " " + useExternalStorage);
            }
        }

        return this.sessionDir;
    }

    /**
     * Debug helper that prints every file path below dir, depth-first, to standard output.
     */
    private void printFilesRecursively(File dir) {
        File[] files = dir.listFiles();
        int length = files.length;

        for(int index = 0; index < length; ++index) {
            File child = files[index];
            if (child.isDirectory()) {
                this.printFilesRecursively(child);
            } else {
                System.out.println("\t" + child.getAbsolutePath());
            }
        }

    }

    /**
     * Passing true selects this class's deleteDir, with its static-folder check and rename.
     * Passing false calls the parent's deleteDir directly, bypassing the override.
     */
    public final void clearSession(boolean useOwnDelete) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log("[End-Before clear]Temporary files managed by the current document session.");
            this.printFilesRecursively(this.context.getFilesDir());
        }

        if (useOwnDelete) {
            this.deleteDir(this.getRootPath());
        } else {
            super.deleteDir(this.getRootPath());
        }

        if (DebugLog.isDebugEnabled()) {
            // The post-clear check only tests whether the root directory still exists.
            if (!(new File(this.getRootPath())).exists()) {
                DebugLog.log("[End-After clear]success clear!!");
            } else {
                DebugLog.log("[End-After clear]Fail to clean temporary files!!");
                this.printFilesRecursively(this.context.getFilesDir());
            }
        }

        if (DebugLog.isDebugEnabled()) {
            long availableSpace;
            if (useExternalStorage) {
                availableSpace = StorageFileUtils.getAvailableExternalSpace();
            } else {
                availableSpace = StorageFileUtils.getAvailableInternalSpace(this.context);
            }

            DebugLog.log("[End]Storage Status: " + availableSpace / 1024L + " KB");
        }

    }

    /**
     * A path that is not a directory skips the scan below and is always removed.
     */
    @Override
    public final void deleteDir(String file) {
        boolean hasStaticDir = false;
        File dir = new File(file);
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            // only the last subdirectory decides whether deletion is skipped
            for(int index = 0; index < children.length; ++index) {
                if (children[index].isDirectory()) {
                    hasStaticDir = children[index].getAbsolutePath().contains("static");
                }
            }
        }

        File parent = dir.getParentFile();
        String name = dir.getName();

        long now = System.currentTimeMillis();
        // The directory is renamed to its name plus "_" and the current milliseconds before
        // deletion, so the original path is freed at once. If the rename fails, the original
        // directory is deleted in place.
        File renamed = new File(parent,  name + "_" + now);
        if (!hasStaticDir) {
            if (dir.renameTo(renamed)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logTagged("DocumentSession", "try to remove renamed Dir [" + renamed.getAbsolutePath() + "]");
                }

                IoUtil.deleteRecursively(renamed);
            } else {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logTagged("DocumentSession", "try to remove original Dir [" + dir.getAbsolutePath() + "]");
                }

                IoUtil.deleteRecursively(dir);
            }
        }

    }

    /**
     * Passing true makes later debug storage reports show internal space for every session.
     */
    public static void disableExternalStorage(boolean disable) {
        useExternalStorage = !disable;
    }

    /**
     * The raw string goes to the parent constructor and is also parsed here into the URI used for
     * reading and for the cache path.
     */
    public DocumentSession(Context context, String uri) {
        super(uri);
        this.context = context;
        this.sessionUri = Uri.parse(uri);
    }
}
