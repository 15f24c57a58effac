/*
 * DRM provider interface that adds a check of whether the provider is supported.
 */
package com.fenvidor.android.common.drm;

import com.tf.common.drm.DrmProvider;

public interface IThinkdroidDRMHandlerSpi extends DrmProvider
{
    boolean isSupported();
}
