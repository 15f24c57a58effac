package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animation manager in the AndroidExport native library (loaded by
 * JNIAnimationEngine).
 */
public class JNIAnimationManager {

    public native long CreateShowAnimationManager();

    public native void DestroyShowAnimationManager(long handle);

    public native void SetVariableExternFactory(long handle, long variablesHandle, int slideId);

    public native void MakeActors(long handle, long docFactoryHandle, int slideId);

    public native void Attach(long handle, long variablesHandle, int slideId);

    public native void OnClick(long handle, long shapeId);

    public native void DoOnBeginAction(long handle, double time);

    public native int GetRootActorState(long handle);

    public native void Update(long handle, double time);
}
