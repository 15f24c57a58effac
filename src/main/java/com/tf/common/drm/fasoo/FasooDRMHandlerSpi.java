/*
 * Provider backed by a native bridge. Class initialization loads two native libraries and obtains
 * a native instance handle. Each operation passes that handle and path strings to a native call
 * returning a long code, where zero means success. Handles from openHandle call the same natives
 * through the public static handle, so they depend on this class having initialized.
 */
package com.tf.common.drm.fasoo;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileHandle;
import com.tf.common.util.NativeLibraryLoader;

public class FasooDRMHandlerSpi implements IFasooDRMHandlerSpi {
    public static final long adkInstance;

    static {
        boolean adkExt_loaded = NativeLibraryLoader.loadNativeLibrary("f_adkBridge");
        boolean fasoo_loaded = NativeLibraryLoader.loadNativeLibrary("f_extadk");

        // Throwing from the static initializer makes the first use fail with
        // ExceptionInInitializerError and later uses fail with NoClassDefFoundError. DrmManager's
        // loader records this as a load failure.
        if (!adkExt_loaded || !fasoo_loaded) {
            throw new DRMException("Native code library failed to load");
        }

        adkInstance = GetAdkInstance();
        // A handle of -1 is treated as failure.
        if (adkInstance == -1) {
            throw new DRMException("ADK HINSTANCE failed to load");
        }
    }

    public static native long ApplyDRMSecure(long instance, String src, String dst);

    public static native long AdkInitialize(long instance);

    public static native long GetAdkInstance();

    public static native long IsDRMSecureFile(long instance, String path);

    public static native long IsEditable(long instance, String path);
    
    public static native long DecryptTo(long instance, String src, String dst);

    /**
     * Does nothing with this provider.
     */
    @Override
    public final void encryptInPlace(String path) {}

    @Override
    public DrmFileHandle openHandle(String path) {
        return new FasooFileHandleImpl(path);
    }

    /**
     * Any nonzero code, logged in hex, counts as not a DRM file, so callers cannot tell a native
     * error from a plain document.
     */
    @Override
    public final boolean isDrmFile(String path) {
        long errorCode = IsDRMSecureFile(adkInstance, path);

        if (errorCode == 0) {
            TFLog.info(TFLog.Category.COMMON, "[DRM] document is DRMFile !");
            return true;
        } else {
            TFLog.info(TFLog.Category.COMMON, "[DRM] document is Not DRMFile ! or [errorCode : " + Long.toHexString(errorCode) + "]");
            return false;
        }
    }

    @Override
    public final void applyDrm(String source, String target) {
        // A nonzero code is logged in hex and raised as a DRMException.
        long errorCode = ApplyDRMSecure(adkInstance, source, target);

        if (errorCode == 0) {
            TFLog.info(TFLog.Category.COMMON, "[DRM] applyDRM succeeded !");
        } else {
            TFLog.info(TFLog.Category.COMMON, "[DRM] applyDRM Failure. [error code : " + Long.toHexString(errorCode) + "]");
            throw new DRMException("applyDRM failed [error code : " + Long.toHexString(errorCode) + "]");
        }
    }

    /**
     * Runs the native initializer on every call instead of caching the result.
     * DrmManager.isEditable returns whatever this reports.
     */
    @Override
    public final boolean isInitialized() {
        long errorCode = AdkInitialize(adkInstance);

        if (errorCode == 0) {
            TFLog.info(TFLog.Category.COMMON, "[DRM] f_extadk Initialized succeeded !");
            return true;
        } else {
            TFLog.info(TFLog.Category.COMMON, "[DRM] f_extadk Initialized Failure. [error code : " + Long.toHexString(errorCode) + "]");
            return false;
        }
    }
}
