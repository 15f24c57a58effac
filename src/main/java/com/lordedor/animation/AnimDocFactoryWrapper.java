/*
 * Wraps a native animation document factory behind a long handle. The constructor creates it
 * through the JNI object, the setters pass colour, motion, duration and repeat values with that
 * handle, and release destroys it and clears both fields. The setters need release not to have run
 * yet, since release nulls the JNI object they call.
 */
package com.lordedor.animation;

import com.lordedor.animation.jni.JNIAnimationDocFactory;

public final class AnimDocFactoryWrapper {
    /**
     * Share pointer to JNIAnimationDocFactory
     */
    public long handle = 0;
    /**
     * JNI interface..
     */
    public JNIAnimationDocFactory docFactory = new JNIAnimationDocFactory();

    public AnimDocFactoryWrapper() {
        handle = docFactory.CreateAnimDocFactory();
    }

    public final void release() {
        // The null check means a second release, such as the one finalize makes after an explicit
        // call, skips the native destroy.
        if (docFactory != null) {
            docFactory.DestroyAnimDocFactory(handle);

        }
        docFactory = null;
        handle = 0;
    }

    public final void setAnimColorBy(char r, char g, char b) {
        docFactory.SetAnimClrBy(handle, r, g, b);
    }

    public final void setMotionBy(double x, double y) {
        docFactory.SetAnimMotionBy(handle, x, y);
    }

    public final void setDur(int dur, boolean isValid) {
        docFactory.SetDur(handle, dur, isValid);
    }

    public final void setRepeatCount(int repeat, boolean isValid) {
        docFactory.SetRepeatCount(handle, repeat, isValid);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
