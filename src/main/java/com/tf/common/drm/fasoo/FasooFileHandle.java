package com.tf.common.drm.fasoo;

import com.tf.common.drm.DrmFileHandle;

/**
 * Adds no methods to DrmFileHandle. FasooFileHandleImpl and its subclass implement it.
 */
public interface FasooFileHandle extends DrmFileHandle {}
