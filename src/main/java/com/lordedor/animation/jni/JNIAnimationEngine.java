package com.lordedor.animation.jni;

import com.tf.common.util.NativeLibraryLoader;

public class JNIAnimationEngine {
    /**
     * Load the AndroidExport native library.
     */
    static {
        // A load failure is only printed. The native methods then throw UnsatisfiedLinkError when
        // first called.
        try {
            NativeLibraryLoader.loadVersionedLibrary("AndroidExport", Boolean.TRUE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Create ShowAnimationEngine instance of JAVA.
     * @return handle of a new Engine.
     */
    public native long CreateShowAnimationEngine();

    /**
     * Destroy ShowAnimationEngine instance.
     *
     * @param handler handle returned by CreateShowAnimationEngine
     */

    public native void DestroyShowAnimationEngine(long handler);
}
