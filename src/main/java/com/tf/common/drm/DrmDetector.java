/*
 * Reports whether the shared DRM manager loaded a provider of the handler class imported here. A
 * null manager, a different provider, or anything thrown during the type check all give false.
 */
package com.tf.common.drm;

import com.tf.common.drm.markany.dksteel.DkSteelDRMHandlerSpi;

public final class DrmDetector {
    public static boolean isDkSteelActive() {
        DrmManager localDrmManager = DrmManager.getInstance();
        if (localDrmManager != null) {
            DrmProvider provider = localDrmManager.getProvider();
            try {
                if (DkSteelDRMHandlerSpi.class.isInstance(provider)) {
                    return true;
                }
            } catch (Throwable localThrowable) {
            }
        }
        return false;
    }
}
