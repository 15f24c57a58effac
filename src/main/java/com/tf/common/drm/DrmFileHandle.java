package com.tf.common.drm;

/**
 * An open DRM-protected file, as a DRM provider hands it out: it decrypts to a plain file and says
 * whether the licence allows editing.
 */
public interface DrmFileHandle {
    void decryptTo(String target);

    boolean isEditable();
}
