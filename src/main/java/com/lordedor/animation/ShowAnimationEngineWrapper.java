/*
 * Owns one native animation engine through a private handle: the constructor creates it via JNI,
 * release destroys it, and finalize calls release again.
 */
package com.lordedor.animation;

import com.lordedor.animation.jni.JNIAnimationEngine;

public final class ShowAnimationEngineWrapper {
    /**
     * Share pointer to ShowAnimationEngine
     */
    private long handle = 0;
    /**
     * JNI interface
     */
    private JNIAnimationEngine engine = new JNIAnimationEngine();

    public ShowAnimationEngineWrapper() {
        handle = engine.CreateShowAnimationEngine();
    }

    /**
     * Nulling engine makes any later release call skip the native destroy, so the handle is
     * destroyed at most once.
     */
    public final void release() {
        if (engine != null) {
            engine.DestroyShowAnimationEngine(handle);

        }
        engine = null;
        handle = 0;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
