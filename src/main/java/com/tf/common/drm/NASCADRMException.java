package com.tf.common.drm;

/**
 * A NASCA DRM file (header "&lt;## NASCA DRM FILE"), which the office viewers can't open.
 */
public class NASCADRMException extends Exception {
    public NASCADRMException(String message) {
        super(message);
    }
}
