package com.lordedor.pansy3d;

/**
 * Progress 진행도에 대한 콜백
 *
 */
public interface ProgressListener {
    /**
     * The engine calls this each drawn frame and ignores the returned value.
     */
    boolean onProgress(float progress);
}
