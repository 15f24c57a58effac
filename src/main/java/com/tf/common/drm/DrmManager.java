/*
 * Holds the one DRM provider for the process and forwards file operations to it as path strings.
 * getInstance creates the manager on first use by reflectively instantiating a provider class
 * named by a system property, then caches either the instance or the failure. Before forwarding,
 * File arguments are canonicalised, and on a mobile runtime any scheme prefix is stripped.
 */
package com.tf.common.drm;

import com.tf.common.util.PlatformUtil;

import java.io.File;

public class DrmManager {
    protected static volatile DrmManager instance;
    protected static boolean loadFailed;

    /**
     * When canonicalisation throws, this falls back to File.toString without stripping the scheme.
     */
    private String canonicalPath(java.io.File paramFile) {
        try {
            String localObject = paramFile.getCanonicalPath();
            localObject = stripScheme(localObject);
            return localObject;
        } catch (Exception localException) {
        }
        return paramFile.toString();
    }

    /**
     * Runs under the class lock. Any Throwable sets loadFailed, including a bad class name, a
     * failed cast or a provider whose static initializer throws. Nothing here clears that flag, so
     * later calls return null without retrying.
     */
    private static DrmManager loadProvider(String implmentation) {
        DrmManager retVal;
        synchronized (DrmManager.class) {
            if ((instance == null) && (!loadFailed)) {
                synchronized (DrmManager.class) {
                    if (instance == null) {
                        try {
                            instance = new DrmManager((DrmProvider) Class.forName(implmentation).newInstance());
                        } catch (Throwable localThrowable1) {
                            loadFailed = true;
                        }
                    }
                }
            }
            retVal = instance;
        }
        return retVal;
    }

    public final DrmFileOpener openFile(String paramString) {
        return new DrmFileOpener(getProvider().openHandle(stripScheme(paramString)));
    }

    /**
     * The property is read on every call but only matters until an instance or a failure is
     * cached.
     */
    public static DrmManager getInstance() {
        String str = System.getProperty("tfo.common.io.drm");
        return loadProvider((str == null || str.isEmpty()) ? "${drmprovider}" : str);
    }

    public final boolean isEditable() {
        return this.getProvider().isInitialized();
    }

    private DrmProvider provider;

    public DrmProvider getProvider() {
        return provider;
    }

    /**
     * Hands the file's canonical path to the provider's encryptInPlace.
     */
    public final void deleteFile(File file) {
        getProvider().encryptInPlace(canonicalPath(file));
    }

    public final boolean isDrmFile(String paramString) {
        return getProvider().isDrmFile(stripScheme(paramString));
    }

    public final void copyFile(File paramFile, File paramFile2) {
        getProvider().applyDrm(canonicalPath(paramFile), canonicalPath(paramFile2));
    }

    public DrmManager(DrmProvider provider) {
        super();
        this.provider = provider;
    }

    private static String stripScheme(String value) {
        if (PlatformUtil.isMobileRuntime()) {
            try {
                int i = value.indexOf("://");
                if (i >= 0) {
                    // drop everything up to and including "://"
                    value = value.substring(i + 3);
                } else {
                    // otherwise drop everything up to the first colon
                    i = value.indexOf(":");
                    value = value.substring(i + 1);
                }
            } catch (Exception e) {
            }
        }
        return value;
    }
}
