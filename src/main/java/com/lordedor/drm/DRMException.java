package com.lordedor.drm;

/**
 * A failure of the DRM handler (its com.tf.common.drm.DRMException), passed on from a reflective
 * call by DRMHandler and DRMFile.
 */
public class DRMException extends RuntimeException {
    public DRMException(Throwable cause) {
        super(cause);
    }
}
