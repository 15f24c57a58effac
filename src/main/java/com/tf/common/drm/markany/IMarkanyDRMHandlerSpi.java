package com.tf.common.drm.markany;

import com.tf.common.drm.DrmProvider;

/**
 * Marker interface that extends DrmProvider without adding any methods.
 */
public interface IMarkanyDRMHandlerSpi extends DrmProvider {
}
