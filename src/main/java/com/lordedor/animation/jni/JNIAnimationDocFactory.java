package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animation document factory in the AndroidExport native library
 * (loaded by JNIAnimationEngine). Every call but the first takes the handle that
 * CreateAnimDocFactory returned.
 */
public class JNIAnimationDocFactory {

    public native long CreateAnimDocFactory();

    public native void DestroyAnimDocFactory(long handle);

    public native void SetAnimClrBy(long handle, char r, char g, char b);

    public native void SetAnimMotionBy(long handle, double x, double y);

    public native void SetDur(long handle, int dur, boolean isValid);

    public native void SetRepeatCount(long handle, int repeat, boolean isValid);
}
