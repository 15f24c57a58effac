package com.tf.common.drm.markany.dksteel;

import com.tf.common.drm.DrmFileHandle;
import com.tf.common.drm.markany.MarkanyDRMHandlerSpi;

/**
 * Same native behaviour as its parent provider, except that openHandle returns a
 * DkSteelFileHandle. DrmDetector tests for this type.
 */
public class DkSteelDRMHandlerSpi extends MarkanyDRMHandlerSpi {

    @Override
    public final DrmFileHandle openHandle(String paramString) {
        return new DkSteelFileHandle(paramString);
    }
}
