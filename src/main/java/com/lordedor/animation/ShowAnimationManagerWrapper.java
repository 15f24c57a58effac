/*
 * Owns one native animation manager through a handle: the constructor creates it via JNI, release
 * destroys it, and finalize calls release again.
 */
package com.lordedor.animation;

import com.lordedor.animation.jni.JNIAnimationManager;

public final class ShowAnimationManagerWrapper {
    /**
     * Share pointer to ShowAnimationManager
     */
    public long handle = 0;
    /**
     * JNI interface
     */
    public JNIAnimationManager manager = new JNIAnimationManager();

    public ShowAnimationManagerWrapper() {
        handle = manager.CreateShowAnimationManager();
    }

    /**
     * Nulling manager makes any later release call skip the native destroy, so the handle is
     * destroyed at most once.
     */
    public final void release() {
        if (manager != null) {
            manager.DestroyShowAnimationManager(handle);
        }
        manager = null;
        handle = 0;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
