package com.tf.common.drm.markany;

import com.tf.common.drm.DrmFileHandle;

/**
 * Marker for Markany file handles; adds nothing beyond DrmFileHandle.
 */
public interface MarkanyFileHandle extends DrmFileHandle {
}
