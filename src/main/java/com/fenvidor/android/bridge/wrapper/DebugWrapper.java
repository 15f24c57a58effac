package com.fenvidor.android.bridge.wrapper;

/**
 * Whether the build prints its debugging traces; a release build does not.
 */
public final class DebugWrapper {
    private DebugWrapper() {}

    public static boolean isDebuggable() {
        return false;
    }
}
