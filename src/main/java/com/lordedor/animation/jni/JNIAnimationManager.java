package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animation manager in the AndroidExport native library (loaded by
 * JNIAnimationEngine).
 */
public class JNIAnimationManager {

    public native long CreateShowAnimationManager();

    public native void DestroyShowAnimationManager(long handle);
}
