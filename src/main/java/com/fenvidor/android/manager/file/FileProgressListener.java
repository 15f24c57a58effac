package com.fenvidor.android.manager.file;

/**
 * Told once per folder and per file that a copy has done.
 */
public interface FileProgressListener {
    void onProgress();
}
