/*
 * Names each set of effect options by the subtypes it holds, so code holding a PropertyType can
 * walk its presetSubType array to find or list the allowed choices. Each constant passes its
 * subtypes to the varargs constructor, which keeps the array as given. The constant's name spells
 * the subtypes in array order. A suffix such as ForWipe or NonAdvOption separates sets whose plain
 * names would clash. MotionPaths.getPropertyType returns None for every preset.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The option set an effect offers (its direction, amount or spin choices); each constant lists the
 * subtypes, in the order a stored subtype value is matched against.
 */
public enum PropertyType {
    /**
     * None holds one element, AnimationInfoSubType.None, rather than an empty array, so a walk
     * over it still yields one subtype.
     */
    None(AnimationInfoSubType.None),
    /**
     * The Collapse set takes the To forms of the four sides, while the Stretch set below takes the
     * From forms; both start with Across.
     */
    Across_Bottom_Left_Right_TopForCollapse(AnimationInfoSubType.Across, AnimationInfoSubType.BottomTo, AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo),
    Across_Bottom_Left_Right_TopForStretch(AnimationInfoSubType.Across, AnimationInfoSubType.BottomFrom, AnimationInfoSubType.LeftFrom, AnimationInfoSubType.RightFrom, AnimationInfoSubType.TopFrom),
    Across_Down(AnimationInfoSubType.Across, AnimationInfoSubType.Down),
    Across_Up(AnimationInfoSubType.Across, AnimationInfoSubType.Up),
    BottomLeft_TopLeft_BottomRight_TopRight(AnimationInfoSubType.BottomLeft, AnimationInfoSubType.TopLeft, AnimationInfoSubType.BottomRight, AnimationInfoSubType.TopRight),
    /**
     * Wipe uses the plain Bottom, Left, Right and Top subtypes, unlike the next constant, which
     * uses their To forms.
     */
    Bottom_Left_Right_TopForWipe(AnimationInfoSubType.Bottom, AnimationInfoSubType.Left, AnimationInfoSubType.Right, AnimationInfoSubType.Top),
    Bottom_Left_Right_TopTo(AnimationInfoSubType.BottomTo, AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo),
    /**
     * Fly In lists the four sides and then the four corners, all as From subtypes; Fly Out below
     * uses the matching To subtypes.
     */
    Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyIn(AnimationInfoSubType.BottomFrom, AnimationInfoSubType.LeftFrom, AnimationInfoSubType.RightFrom, AnimationInfoSubType.TopFrom, AnimationInfoSubType.BottomLeftFrom, AnimationInfoSubType.BottomRightFrom, AnimationInfoSubType.TopLeftFrom, AnimationInfoSubType.TopRightFrom),
    Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyOut(AnimationInfoSubType.BottomTo, AnimationInfoSubType.LeftTo, AnimationInfoSubType.RightTo, AnimationInfoSubType.TopTo, AnimationInfoSubType.BottomLeftTo, AnimationInfoSubType.BottomRightTo, AnimationInfoSubType.TopLeftTo, AnimationInfoSubType.TopRightTo),
    Change_Font_Name(AnimationInfoSubType.Change_Font_Name),
    Change_Font_Style(AnimationInfoSubType.Change_Font_Style),
    Color_Chooser(AnimationInfoSubType.Color_Chooser),
    HorizontalIn_HorizontalOut_VerticalIn_VerticalOut(AnimationInfoSubType.HorizontalIn, AnimationInfoSubType.HorizontalOut, AnimationInfoSubType.VerticalIn, AnimationInfoSubType.VerticalOut),
    Horizontal_Vertical(AnimationInfoSubType.Horizontal, AnimationInfoSubType.Vertical),
    In_InFromScreenCenter_InSlightly_Out_OutFromScreenBottom_OutSlightly(AnimationInfoSubType.In, AnimationInfoSubType.InFromScreenCenter, AnimationInfoSubType.InSlightly, AnimationInfoSubType.Out, AnimationInfoSubType.OutFromScreenBottom, AnimationInfoSubType.OutSlightly),
    In_Out(AnimationInfoSubType.In, AnimationInfoSubType.Out),
    Line1_Line2_Line3_Line4_Line8(AnimationInfoSubType.Line1, AnimationInfoSubType.Line2, AnimationInfoSubType.Line3, AnimationInfoSubType.Line4, AnimationInfoSubType.Line8),
    /**
     * This mirrors the In_InFromScreenCenter set, with Out first and ToScreenCenter and
     * InToScreenBottom in place of the From forms.
     */
    Out_OutToScreenCenter_OutSlightly_In_InToScreenBottom_InSlightly(AnimationInfoSubType.Out, AnimationInfoSubType.OutToScreenCenter, AnimationInfoSubType.OutSlightly, AnimationInfoSubType.In, AnimationInfoSubType.InToScreenBottom, AnimationInfoSubType.InSlightly),
    Percent25_Percent50_Percent75_Percent100(AnimationInfoSubType.Percent25, AnimationInfoSubType.Percent50, AnimationInfoSubType.Percent75, AnimationInfoSubType.Percent100),
    QuarterSpin_HalfSpin_FullSpin_TwoSpin(AnimationInfoSubType.QuarterSpin, AnimationInfoSubType.HalfSpin, AnimationInfoSubType.FullSpin, AnimationInfoSubType.TwoSpin),
    Tiny_Small_Lager_Huge(AnimationInfoSubType.Tiny, AnimationInfoSubType.Small, AnimationInfoSubType.Lager, AnimationInfoSubType.Huge),
    /**
     * This holds the same four subtypes as Tiny_Small_Lager_Huge, so only the constant itself
     * tells the two apart, never the array contents.
     */
    Tiny_Small_Lager_Huge_NonAdvOption(AnimationInfoSubType.Tiny, AnimationInfoSubType.Small, AnimationInfoSubType.Lager, AnimationInfoSubType.Huge);

    public final AnimationInfoSubType[] presetSubType;

    /**
     * For each constant the compiler builds a fresh array from the listed arguments, and the field
     * keeps that array without copying it.
     */
    PropertyType(AnimationInfoSubType... presetSubType) {
        this.presetSubType = presetSubType;
    }
}
