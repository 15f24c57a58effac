/*
 * Handle variant whose decryption failures carry localized messages. The resource bundle is loaded
 * once, for the default locale, when the class initializes.
 */
package com.tf.common.drm.fasoo.seoul;

import com.tf.base.TFLog;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.fasoo.FasooDRMHandlerSpi;
import com.tf.common.drm.fasoo.FasooFileHandleImpl;
import com.tf.common.util.AbstractResourceBundle;

import java.util.Locale;

public class SeoulFileHandleImpl extends FasooFileHandleImpl {
    public SeoulFileHandleImpl(String filePath) {
        super(filePath);
    }

    private static AbstractResourceBundle resource =
    AbstractResourceBundle.getBundle("com.tf.common.drm.fasoo.SeoulDRMResource",
            Locale.getDefault(), SeoulFileHandleImpl.class.getClassLoader());

    @Override
    public final void decryptTo(String target) {
        // Every code is logged in hex first. For example, 0x0801 logs as 801 and raises a
        // DRMException with the first key's text, and 0x0802 uses the second key. Any other
        // nonzero code is logged as an error and raised with a null message, while zero returns
        // silently.
        long errorCode = FasooDRMHandlerSpi.DecryptTo(FasooDRMHandlerSpi.adkInstance, filePath, target);

        TFLog.info(TFLog.Category.COMMON, "[DRM] decryption() [errorCode : " + Long.toHexString(errorCode) + "]");
        String excMessage = "";

        if (errorCode != 0) {
            if (errorCode == 0x0801L) {
                excMessage = resource.getString( "DRM_CONNECTION_OPEN_ERROR_FAILED_BUSINESS");
            } else if (errorCode == 0x0802L) {
                excMessage = resource.getString( "DRM_CONNECTION_OPEN_ERROR_FAILED_RECORD");
            } else {
                TFLog.error(TFLog.Category.COMMON, "[DRM] decryption to failure. [errorCode : " + Long.toHexString(errorCode) + "]");
                excMessage = null;
            }
            throw new DRMException(excMessage);
        }
    }
}
