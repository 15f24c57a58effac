/*
 * Unchecked exception carrying a text reason, thrown by DRM providers and file handles on failure.
 */
package com.tf.common.drm;

public class DRMException extends RuntimeException {

    public DRMException(String reason) {
        super(reason);
    }
}
