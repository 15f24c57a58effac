/*
 * Declares the native calls of an animation document factory. CreateAnimDocFactory returns a long
 * that identifies the native factory, the Set and Add methods pass it timing, conditions, targets
 * and effect values, and DestroyAnimDocFactory takes it last. JNIAnimationManager.MakeActors takes
 * such a long as its docFactoryHandle. Any call made before the native library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.lordedor.animation.jni;

/**
 * JNI side of the slide show's animation document factory in the AndroidExport native library
 * (loaded by JNIAnimationEngine). Every call but the first takes the handle that
 * CreateAnimDocFactory returned.
 */
public class JNIAnimationDocFactory {

    /**
     * The returned long is the only way Java refers to the new factory.
     */
    public native long CreateAnimDocFactory();

    public native void DestroyAnimDocFactory(long handle);

    /**
     * A Java char is an unsigned 16-bit value, so red, green and blue arrive as 0 to 65535 with no
     * sign. A byte value 255 passed as (char) 255 stays 255.
     */
    public native void SetAnimClrBy(long handle, char r, char g, char b);

    public native void SetAnimMotionBy(long handle, double x, double y);

    /**
     * The boolean travels beside the value unchanged; how a false isValid is read is up to the
     * native side.
     */
    public native void SetDur(long handle, int dur, boolean isValid);

    public native void SetRepeatCount(long handle, int repeat, boolean isValid);

    public native void AddAttrName(long handle, String p1);

    public native void AddNextCond(long handle, int p1, int p2, boolean p3, int p4, int p5);

    public native void AddPrevCond(long handle, int p1, int p2, boolean p3, int p4, int p5);

    public native void AddStartCond(long handle, int p1, int p2, boolean p3, int p4, int p5);

    /**
     * The four AddTav methods share the leading int, boolean and String and differ only in the
     * type of the last value. AddTavColor splits a color into three chars, as SetAnimClrBy does.
     */
    public native void AddTavBool(long handle, int p1, boolean p2, String p3, boolean p4);

    public native void AddTavColor(long handle, int p1, boolean p2, String p3, char p4, char p5, char p6);

    public native void AddTavFloat(long handle, int p1, boolean p2, String p3, float p4);

    public native void AddTavInt(long handle, int p1, boolean p2, String p3, int p4);

    public native void AddTavString(long handle, int p1, boolean p2, String p3, String p4);

    public native void SetAccel(long handle, int p1);

    public native void SetAnim(long handle, int p1);

    public native void SetAnimBy(long handle, String p1);

    public native void SetAnimCalcMode(long handle, int p1);

    public native void SetAnimClr(long handle, int p1);

    public native void SetAnimClrFrom(long handle, char p1, char p2, char p3);

    public native void SetAnimClrTo(long handle, char p1, char p2, char p3);

    public native void SetAnimEffect(long handle, int p1);

    public native void SetAnimFrom(long handle, String p1);

    public native void SetAnimMotion(long handle, int p1);

    /**
     * Motion and scale points are pairs of doubles, while rotations go as single ints.
     */
    public native void SetAnimMotionFrom(long handle, double p1, double p2);

    public native void SetAnimRot(long handle, int p1);

    public native void SetAnimRotationBy(long handle, int p1);

    public native void SetAnimRotationFrom(long handle, int p1);

    public native void SetAnimRotationTo(long handle, int p1);

    public native void SetAnimScale(long handle, int p1);

    public native void SetAnimScaleBy(long handle, double p1, double p2);

    public native void SetAnimScaleFrom(long handle, double p1, double p2);

    public native void SetAnimScaleTo(long handle, double p1, double p2);

    public native void SetAnimTo(long handle, String p1);

    public native void SetAudio(long handle, int p1);

    public native void SetAutoRev(long handle, boolean p1);

    public native void SetClrSpc(long handle, int p1);

    public native void SetCmd(long handle, int p1);

    public native void SetDecel(long handle, int p1);

    public native void SetDir(long handle, int p1);

    public native void SetEffectFilter(long handle, String p1);

    public native void SetEffectTranstion(long handle, int p1);

    public native void SetExeclusive(long handle, int p1);

    public native void SetFill(long handle, int p1);

    public native void SetOK(long handle, int p1);

    public native void SetParallel(long handle, int p1);

    public native void SetPath(long handle, String p1);

    public native void SetPresetClass(long handle, int p1);

    public native void SetPresetId(long handle, int p1);

    public native void SetSequence(long handle, int p1);

    public native void SetSet(long handle, int p1);

    public native void SetSpd(long handle, int p1);

    public native void SetTargetElement(long handle, int p1, int p2);

    public native void SetTmFilter(long handle, String p1);

    public native void SetToBool(long handle, boolean p1);

    /**
     * SetToBool, SetToColor, SetToFloat, SetToInt and SetToString each send one target value, each
     * in a different Java type.
     */
    public native void SetToColor(long handle, char p1, char p2, char p3);

    public native void SetToFloat(long handle, float p1);

    public native void SetToInt(long handle, int p1);

    public native void SetToString(long handle, String p1);

    public native void SetVideo(long handle, int p1);

    /**
     * Like getShapeCount, it takes no handle and returns void, so nothing it computes comes back
     * through this call.
     */
    public native void getContent();

    public native void getShapeCount();
}
