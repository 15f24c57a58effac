/*
 * Contract each DRM backend implements. DrmManager forwards all its operations through it as plain
 * path strings.
 */
package com.tf.common.drm;

public interface DrmProvider {
    DrmFileHandle openHandle(String path);

    void applyDrm(String source, String target);

    boolean isInitialized();

    void encryptInPlace(String path);

    boolean isDrmFile(String path);
}
