package com.fenvidor.android.bridge.wrapper;

import android.os.Environment;

/**
 * What differs between the stock app and a build bridged into a maker's own file manager. This
 * is the stock build: not bridged, no custom build, the keyboard needs no work-around, file names
 * are typed in a plain text field, and the storage starts at the shared storage's root.
 */
public final class BridgeWrapper {
    private BridgeWrapper() {}

    public static boolean isBridged() {
        return false;
    }

    public static boolean isCustomBuild() {
        return false;
    }

    public static boolean isImeWorkaroundNeeded() {
        return false;
    }

    public static boolean useFileNameInputType() {
        return false;
    }

    public static String getDefaultPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
