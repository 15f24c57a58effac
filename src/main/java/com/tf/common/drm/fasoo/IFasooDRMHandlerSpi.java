package com.tf.common.drm.fasoo;

import com.tf.common.drm.DrmProvider;

/**
 * Marker interface that extends DrmProvider without adding any methods.
 */
public interface IFasooDRMHandlerSpi extends DrmProvider {}
