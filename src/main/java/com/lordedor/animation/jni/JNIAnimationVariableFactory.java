/*
 * Declares native calls that write and read per-shape animation values through a manager
 * identified by the long from CreateVariableManager. The Set methods write values and the Get and
 * Is methods read them, with Start and Finish calls for input and output. JNIAnimationManager's
 * SetVariableExternFactory and Attach take such a long as variablesHandle.
 */
package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animated shape variables (position, size, opacity, fill) in the
 * AndroidExport native library (loaded by JNIAnimationEngine).
 */
public class JNIAnimationVariableFactory {

    public native long CreateVariableManager();

    public native void DestroyVariableManager(long handle);

    public native void StartVariableOutput(long handle, long propSource);

    /**
     * Every getter takes needCalc and passes it through unchanged; what it changes is up to the
     * native side.
     */
    public native double GetX(long handle, boolean needCalc);

    public native double GetY(long handle, boolean needCalc);

    public native double GetW(long handle, boolean needCalc);

    public native double GetH(long handle, boolean needCalc);

    public native double GetStyleOpacity(long handle, boolean needCalc);

    public native boolean GetFillOn(long handle, boolean needCalc);

    /**
     * The color comes back as a long, the same type SetFillColor takes.
     */
    public native long GetFillColor(long handle, boolean needCalc);

    /**
     * shapeId is a long, as it is in JNIAnimationManager.OnClick.
     */
    public native void StartVariableInput(long handle, long shapeId);

    public native void FinishVariableInput(long handle);

    public native void SetVisible(long handle, boolean visible);

    public native void SetX(long handle, double x);

    public native void SetY(long handle, double y);

    public native void SetW(long handle, double w);

    public native void SetH(long handle, double h);

    public native void SetRotate(long handle, double rotation);

    public native void SetFillOn(long handle, boolean fillOn);

    public native void SetFillColor(long handle, long argb);

    /**
     * Opacity is a double, set here and read back by GetStyleOpacity.
     */
    public native void SetStyleOpacity(long handle, double opacity);

    public native void SetStrokeOn(long handle, boolean strokeOn);

    public native void SetScaleX(long handle, double scaleX);

    public native void SetScaleY(long handle, double scaleY);

    public native void SetFlipH(long handle, boolean flipH);

    public native void SetFlipV(long handle, boolean flipV);

    /**
     * IsChanged and IsDrawable take a shapeId, while IsVisible takes needCalc like the other
     * getters.
     */
    public native boolean IsChanged(long handle, long shapeId);

    public native boolean IsVisible(long handle, boolean needCalc);

    public native boolean IsDrawable(long handle, long shapeId);

    public native double GetScaleX(long handle, boolean needCalc);

    public native double GetScaleY(long handle, boolean needCalc);

    public native boolean GetFlipH(long handle, boolean needCalc);

    public native boolean GetFlipV(long handle, boolean needCalc);

    public native double GetRotate(long handle, boolean needCalc);

    public native double GetXShear(long handle, boolean needCalc);

    public native int GetEffectTransition(long handle, boolean needCalc);

    public native int GetEffectFilter(long handle, boolean needCalc);

    public native double GetEffectProgress(long handle, boolean needCalc);

    public native int GetPresetClass(long handle, boolean needCalc);

    public native void FinishVariableOutput(long handle);
}
