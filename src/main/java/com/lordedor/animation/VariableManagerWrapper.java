/*
 * Holds a native variable manager handle created by the constructor and exposes its values through
 * JNI. startVariableOutput hands it a property source handle, and each getter reads one value
 * (GetX, GetY, GetW, GetH, style opacity, fill on, fill colour), forwarding needCalc unchanged.
 * Every method except release needs release not to have run yet, because release nulls the JNI
 * object they call.
 */
package com.lordedor.animation;

import com.lordedor.animation.jni.JNIAnimationVariableFactory;

public final class VariableManagerWrapper {
    /**
     * Share pointer to JNIAnimationVariableFactory
     */
    public long handle = 0;
    /**
     * JNI interface
     */
    public JNIAnimationVariableFactory variableFactory = new JNIAnimationVariableFactory();

    public VariableManagerWrapper() {
        handle = variableFactory.CreateVariableManager();
    }

    /**
     * Nulling variableFactory makes a repeated release, such as the one from finalize, skip the
     * native destroy.
     */
    public final void release() {
        if (variableFactory != null) {
            variableFactory.DestroyVariableManager(handle);

        }
        variableFactory = null;
        handle = 0;
    }

    /**
     * propSource is passed straight to the native side with this manager's handle; the Java side
     * does not check it.
     */
    public final void startVariableOutput(long propSource) {
        variableFactory.StartVariableOutput(handle, propSource);
    }

    public final double getX(boolean needCalc) {
        return variableFactory.GetX(handle, needCalc);
    }

    public final double getY(boolean needCalc) {
        return variableFactory.GetY(handle, needCalc);
    }

    public final double getW(boolean needCalc) {
        return variableFactory.GetW(handle, needCalc);
    }

    public final double getH(boolean needCalc) {
        return variableFactory.GetH(handle, needCalc);
    }
    public final double getStyleOpacity(boolean needCalc) {
        return variableFactory.GetStyleOpacity(handle, needCalc);
    }
    public final boolean getFillOn(boolean needCalc) {
        return variableFactory.GetFillOn(handle, needCalc);
    }
    public final long getFillColor(boolean needCalc) {
        return variableFactory.GetFillColor(handle, needCalc);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
