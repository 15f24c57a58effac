/*
 * Builds and caches one root node that lists internal storage first and extra storage roots after
 * it. The extra path list, the root node and a path-to-file map live in static fields shared by
 * every caller. initRoots discovers extra paths once, while addExtraRoot and removeExtraRoot edit
 * the list and replace the root with a newly built one. Each build also refreshes rootFileMap, and
 * getRootFile returns null until one of these calls has built the root.
 */
package com.fenvidor.android.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.LUnderLocalMultiRoot;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class StorageRootManager {
    public static ArrayList<String> extraRootPaths;
    public static HashMap<String, LocalFile> rootFileMap;
    private static ManagedFile rootFile;
    private static final String[] DEFAULT_PATHS = {
        "/storage/external_SD", "/mnt/usb_storage"
    };

    public static ManagedFile getRootFile() {
        return rootFile;
    }

    public static ManagedFile addExtraRoot(Context context, String path) {
        // Building on demand guarantees that both the path list and the root exist before the list
        // is read.
        if (extraRootPaths == null || rootFile == null) {
            getOrCreateRoot(context);
        }
        // A duplicate path leaves both the list and the root object unchanged.
        if (extraRootPaths.contains(path)) {
            return rootFile;
        }
        extraRootPaths.add(path);
        // A new root object replaces the old one, so callers holding the previous root keep the
        // old set of volumes.
        rootFile = new LUnderLocalMultiRoot(buildRootFiles(context));
        return rootFile;
    }

    public static ManagedFile getOrCreateRoot(Context context) {
        if (extraRootPaths == null) {
            extraRootPaths = new ArrayList<>();
        }
        if (rootFile == null) {
            initRoots(context);
        }
        return rootFile;
    }

    /**
     * Overwrites, with the current localized string, the label of the root's first child, which
     * buildRootFiles places at index 0 as the internal storage entry.
     */
    public static void setInternalStorageLabel(Context context) {
        ((VirtualLocalRootFile) ((DirectoryFile) getOrCreateRoot(context)).listFiles()[0]).mLabel = context.getString(R.string.internal_storage);
    }

    public static ManagedFile removeExtraRoot(Context context, String extraRoot) {
        if (extraRootPaths == null || rootFile == null) {
            getOrCreateRoot(context);
        }
        if (extraRootPaths.contains(extraRoot)) {
            extraRootPaths.remove(extraRoot);
            rootFile = new LUnderLocalMultiRoot(buildRootFiles(context));
        }
        return rootFile;
    }

    @TargetApi(19)
    private static void initRoots(Context context) {
        if (rootFileMap == null) {
            rootFileMap = new HashMap<>();
        }
        // SECONDARY_STORAGE holds colon-separated paths such as
        // "/storage/sdcard1:/storage/usbdisk", and only readable existing directories are kept.
        String tmp = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(tmp)) {
            String[] paths = tmp.split(":");
            for (String path : paths) {
                File file = new File(path);
                if (file.exists() && file.isDirectory() && file.canRead()) {
                    extraRootPaths.add(path);
                }
            }
        }
        // The two fixed fallback paths are probed only when the environment variable yielded
        // nothing usable.
        if (extraRootPaths.size() == 0) {
            for (String path : DEFAULT_PATHS) {
                File file2 = new File(path);
                if (file2.exists() && file2.isDirectory() && file2.canRead()) {
                    extraRootPaths.add(path);
                }
            }
        }
        rootFile = new LUnderLocalMultiRoot(buildRootFiles(context));
    }

    private static LocalFile[] buildRootFiles(Context context) {
        File internalFile = Environment.getExternalStorageDirectory();
        if (!internalFile.isDirectory() || internalFile.isHidden()) {
            // Walk up from the app's external files dir to the storage root.
            internalFile = context.getExternalFilesDir(null);
            // Four steps up from "/storage/emulated/0/Android/data/com.example/files" reach
            // "/storage/emulated/0", and the loop stops early at the file system root.
            for (int i = 0; i < 4; i++) {
                File parent = internalFile.getParentFile();
                if (parent == null) {
                    break;
                }
                internalFile = parent;
            }
        }
        String storageInternalPath = internalFile.getPath();
        ArrayList<String> externalPaths = new ArrayList<>();
        for (String path : extraRootPaths) {
            // Extra paths lying under the internal path are left out of the root list, though
            // mapExtraRootFiles still maps them.
            if (!path.startsWith(storageInternalPath)) {
                externalPaths.add(path);
            }
        }
        LocalFile[] roots = new LocalFile[(externalPaths.size() + 1)];
        // The internal entry always occupies index 0. Its getLabel returns the fixed tag
        // "internal", while the localized name goes to the constructor.
        roots[0] = new VirtualLocalRootFile(storageInternalPath, context.getString(R.string.internal_storage)) {
            @Override
            public final String getLabel() {
                return "internal";
            }
        };
        for (int i = 0; i < externalPaths.size(); i++) {
            roots[i + 1] = new VirtualLocalRootFile(externalPaths.get(i)) {
                @Override
                public final String getLabel() {
                    return "extra";
                }
            };
        }
        // Rebuilding the roots also rebuilds the path map, so both reflect the same path list.
        mapExtraRootFiles(context);
        return roots;
    }

    @TargetApi(19)
    private static void mapExtraRootFiles(Context context) {
        if (rootFileMap == null) {
            rootFileMap = new HashMap<>();
        } else {
            rootFileMap.clear();
        }
        if (extraRootPaths.size() > 0) {
            File[] extStorages = context.getExternalFilesDirs(null);
            for (String rootPath : extraRootPaths) {
                for (File extFileDir : extStorages) {
                    // The first non-null app files dir under the path wins, and its parent is
                    // stored; getExternalFilesDirs yields null entries for unavailable storage.
                    if (extFileDir != null && extFileDir.getPath().startsWith(rootPath)) {
                        rootFileMap.put(rootPath, new RootPathFile(extFileDir.getParent(), rootPath));
                        break;
                    }
                }
            }
        }
    }
}
