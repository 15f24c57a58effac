package com.tf.common;

import android.util.Log;

/**
 * Records which native modules were loaded.
 */
public final class ModuleInfo {
    private static final String TAG = "ModuleInfo";

    /** Called by NativeLibraryLoader once the Write engine library (TfoWrite_v) is loaded. */
    public static void log_TfoWrite() {
        Log.i(TAG, "TfoWrite loaded");
    }
}
