package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animated shape variables (position, size, opacity, fill) in the
 * AndroidExport native library (loaded by JNIAnimationEngine).
 */
public class JNIAnimationVariableFactory {

    public native long CreateVariableManager();

    public native void DestroyVariableManager(long handle);

    public native void StartVariableOutput(long handle, long propSource);

    public native double GetX(long handle, boolean needCalc);

    public native double GetY(long handle, boolean needCalc);

    public native double GetW(long handle, boolean needCalc);

    public native double GetH(long handle, boolean needCalc);

    public native double GetStyleOpacity(long handle, boolean needCalc);

    public native boolean GetFillOn(long handle, boolean needCalc);

    public native long GetFillColor(long handle, boolean needCalc);
}
