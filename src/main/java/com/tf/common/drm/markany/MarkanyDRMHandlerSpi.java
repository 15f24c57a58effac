/*
 * Provider backed by one native bridge library. Class initialization loads it and stores a native
 * instance handle, and each operation passes that handle and paths to a native call whose zero
 * result means success. Handles from openHandle do no native work and isInitialized is constant,
 * so editability checks always pass with this provider.
 */
package com.tf.common.drm.markany;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileHandle;
import com.tf.common.util.NativeLibraryLoader;

public class MarkanyDRMHandlerSpi implements IMarkanyDRMHandlerSpi {
    public static final long dsInstance;

    static {
        boolean ds_loaded = NativeLibraryLoader.loadNativeLibrary("DsTFBridge");

        // Throwing here fails class initialization, so DrmManager's reflective loader records a
        // load failure.
        if (!ds_loaded) {
            throw new DRMException("[DRM] Native code library failed to load");
        }

        dsInstance = GetDsInstance();
        // A handle of -1 is treated as failure.
        if (dsInstance == -1) {
            throw new DRMException("[DRM] DsHINSTANCE failed to load");
        }
    }

    public static native long DsEncryptFileInPlace(long instance, String sourcePath, String targetPath);

    public static native long GetDsInstance();

    public static native long DsFileCheck(long instance, String docPath);

    public static native long DsEncryptFileInPlaceA(long instance, String targetPath);

    @Override
    public DrmFileHandle openHandle(String path) {
        return new MarkanyFileHandleImpl(path);
    }

    @Override
    public final boolean isDrmFile(String path) {
        long retVal = DsFileCheck(dsInstance, path);
        boolean isDrmFile = (retVal == 0);

        TFLog.info(TFLog.Category.COMMON, "[DRM] document is drmFile? " + isDrmFile);

        return isDrmFile;
    }

    /**
     * Nonzero codes are logged in decimal, unlike the other provider's hex logging, and raised as
     * a DRMException.
     */
    @Override
    public final void applyDrm(String source, String target) {
        long retVal;
        retVal = DsEncryptFileInPlace(dsInstance, target, source);

        boolean result = (retVal == 0);
        TFLog.info(TFLog.Category.COMMON, "[DRM] encryption is succeded ? " + result + " " + retVal);

        if (!result) {
            throw new DRMException("[DRM] encryption is failed");
        }
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Uses the single-path native variant. Failure handling matches applyDrm.
     */
    @Override
    public final void encryptInPlace(String path) {
        long retVal = DsEncryptFileInPlaceA(dsInstance, path);
        boolean result = (retVal == 0);
        TFLog.info(TFLog.Category.COMMON, "[DRM] encryption is succeded ? " + result + " " + retVal);

        if (!result) {
            throw new DRMException("[DRM] encryption is failed");
        }
    }
}
