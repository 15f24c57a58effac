/*
 * Per-file handle that decrypts, or checks edit rights for, one stored path. It calls the
 * provider's static natives with their shared instance handle, treats zero as success and logs
 * other codes in hex.
 */
package com.tf.common.drm.fasoo;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;

public class FasooFileHandleImpl implements FasooFileHandle {
    protected final String filePath;

    /**
     * Not final, so a subclass can replace the error handling. A nonzero code is logged and raised
     * as a DRMException.
     */
    @Override
    public void decryptTo(String target) {
        long errorCode = FasooDRMHandlerSpi.DecryptTo(FasooDRMHandlerSpi.adkInstance, filePath, target);

        if (errorCode != 0) {
            TFLog.error(TFLog.Category.COMMON, "[DRM] decryption to Failure. [errorCode : " + Long.toHexString(errorCode) + "]");
            throw new DRMException("");
        } else {
            TFLog.info(TFLog.Category.COMMON, "[DRM] decryption to succeeded !");
        }
    }

    /**
     * A nonzero code gives false rather than an exception.
     */
    @Override
    public final boolean isEditable() {
        long errorCode = FasooDRMHandlerSpi.IsEditable(FasooDRMHandlerSpi.adkInstance, filePath);

        if (errorCode == 0) {
            TFLog.info(TFLog.Category.COMMON, "[DRM] isEditable() to succeeded !");
            return true;
        } else {
            TFLog.error(TFLog.Category.COMMON, "[DRM] isEditable() to Failure. [error code : " + Long.toHexString(errorCode) + "]");
            return false;
        }
    }

    public FasooFileHandleImpl(String path) {
        this.filePath = path;
    }
}
