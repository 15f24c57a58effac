package com.tf.common.drm.markany.dksteel;

import com.tf.common.drm.markany.MarkanyFileHandleImpl;

/**
 * Adds no behaviour to its parent handle; only its final type differs.
 */
public final class DkSteelFileHandle extends MarkanyFileHandleImpl {
    public DkSteelFileHandle(String path) {
        super(path);
    }
}
