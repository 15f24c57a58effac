/*
 * Holds a list of target paths and a list of source paths as public fields with no defaults, so
 * both start null.
 */
package com.tf.common.drm;

import java.util.List;

public final class DrmPathPair {
    public List<String> targetPaths;
    public List<String> sourcePaths;
}
