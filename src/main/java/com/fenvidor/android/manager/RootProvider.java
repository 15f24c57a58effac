/*
 * Facade that chooses between two storage-root back ends by the constant useNewStorage. Since the
 * constant is true, getRoot builds a LocalRoot from SecondaryStorage volumes and refreshes
 * SecondaryStorage.filesByPath. addRoot and removeRoot return null, the path and map getters read
 * SecondaryStorage, and refreshInternalLabel does nothing. StorageRootManager is consulted only
 * when the flag is false.
 */
package com.fenvidor.android.manager;

import android.content.Context;

import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.LocalRoot;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.RootItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class RootProvider {
    public static final boolean useNewStorage = true;

    public static ManagedFile getRoot(Context context) {
        ArrayList volumes;
        LocalRoot localRoot;
        if (useNewStorage) {
            // Caches the volume list on first use, while the LocalRoot itself is built from a
            // freshly fetched list.
            if (SecondaryStorage.volumes == null) {
                SecondaryStorage.volumes = SecondaryStorage.getVolumes(context);
            }
            volumes = SecondaryStorage.getVolumes(context);
            localRoot = new LocalRoot((RootItem[]) volumes.toArray(new RootItem[volumes.size()]));
            // The existing map is cleared rather than replaced, so references returned earlier by
            // getRootFileMap see the rebuilt entries.
            if (SecondaryStorage.filesByPath == null) {
                SecondaryStorage.filesByPath = new HashMap();
            } else {
                SecondaryStorage.filesByPath.clear();
            }
            if (SecondaryStorage.volumes.size() > 0) {
                File[] extStorages = context.getExternalFilesDirs(null);
                // Maps each removable path to the parent of the first app files dir under it. For
                // example, "/storage/sdcard1" with
                // "/storage/sdcard1/Android/data/com.example/files" maps to
                // "/storage/sdcard1/Android/data/com.example". Paths without such a dir get no
                // entry, and null dirs returned for unavailable storage are skipped.
                for (String rootPath : SecondaryStorage.getRemovablePaths()) {
                    for (File extFileDir : extStorages) {
                        if (extFileDir != null && extFileDir.getPath().startsWith(rootPath)) {
                            SecondaryStorage.filesByPath.put(rootPath, new SecondaryRootFile(extFileDir.getParent(), localRoot));
                            break;
                        }
                    }
                }
            }
            return localRoot;
        }
        return StorageRootManager.getOrCreateRoot(context);
    }

    public static ManagedFile addRoot(Context context, String additionalRoot) {
        if (useNewStorage) {
            return null;
        }
        return StorageRootManager.addExtraRoot(context, additionalRoot);
    }

    public static ManagedFile removeRoot(Context context, String withoutRoot) {
        if (useNewStorage) {
            return null;
        }
        return StorageRootManager.removeExtraRoot(context, withoutRoot);
    }

    public static HashMap<String, LocalFile> getRootFileMap() {
        if (useNewStorage) {
            return SecondaryStorage.filesByPath;
        }
        return StorageRootManager.rootFileMap;
    }

    public static ArrayList<String> getExtraRootPaths() {
        if (useNewStorage) {
            return SecondaryStorage.getRemovablePaths();
        }
        return StorageRootManager.extraRootPaths;
    }

    public static void refreshInternalLabel(Context context) {
        if (!useNewStorage) {
            StorageRootManager.setInternalStorageLabel(context);
        }
    }
}
