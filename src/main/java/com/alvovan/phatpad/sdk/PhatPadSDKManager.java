/*
 * Static wrapper over native methods for strokes, recognition and recognizer flags; all methods
 * but initializeData and setRecoFlag are native, and initializeData prepares native data and then
 * rewrites the flag word.
 */
package com.alvovan.phatpad.sdk;

import com.tf.common.util.NativeLibraryLoader;

public abstract class PhatPadSDKManager {
    public static native boolean addStroke(Object[] points, int pointCount, int width, int color);

    public static native void enableShapeRecognition(boolean enable);

    public static native int getRecognizerFlags();

    private static native void initData();

    public static native void inkErase();

    public static native String recognizeInkData(int mode, boolean option1, boolean option2, boolean option3);

    public static native void setRecognizerFlags(int flags);

    static {
        // Loads the library at class initialization, so it is present before any native method
        // here runs.
        NativeLibraryLoader.loadVersionedLibrary("PhatPadFile", true);
    }

    public static void initializeData() {
        initData();
        // Clear flags 512, 1, 8, 32 and 2, then set flag 16384
        int f = setRecoFlag(setRecoFlag(setRecoFlag(setRecoFlag(setRecoFlag(setRecoFlag(getRecognizerFlags(), 512, false), 1, false), 8, false), 32, false), 2, false), 16384, true);
        enableShapeRecognition(false);
        setRecognizerFlags(f);
    }

    /** The flags with the bit set or cleared. */
    private static int setRecoFlag(int flags, int bit, boolean on) {
        // Example: flags 10 with bit 2 off gives 10 & ~2 = 8; flags 8 with bit 16384 on gives
        // 16392.
        return on ? (flags | bit) : (flags & ~bit);
    }
}
