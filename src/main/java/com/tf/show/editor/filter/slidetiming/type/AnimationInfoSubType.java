/*
 * Defines animation subtype constants, each pairing a label with an integer value, and maps a
 * stored subtype number back to a constant. findPresetSubType picks a PropertyType from the effect
 * group and preset ID, then scans that type's presetSubType array for a matching value. Many
 * constants share a value, so a number identifies a constant only within such an array.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoSubType {
    None("NONE", 0),
    /**
     * The side values combine bitwise: Top 0x01, Right 0x02, Bottom 0x04, Left 0x08. So Horizontal
     * 10 (0x0a) is Left | Right and Vertical 0x05 is Top | Bottom.
     */
    Horizontal("HORIZONTAL", 10),
    Vertical("VERTICAL", 0x05),

    Across("ACROSS", 0x0a),
    Down("DOWN", 0x05),
    Up("UP", 0x05),

    In("IN", 0x10),
    Out("OUT", 0x20),

    Bottom("BOTTOM", 0x04),
    Left("LEFT", 0x08),
    Right("RIGHT", 2),
    Top("TOP", 0x01),

    BottomFrom("BOTTOMFROM", 0x04),
    LeftFrom("LEFTFROM", 0x08),
    RightFrom("RIGHTFROM", 0x02),
    TopFrom("TOPFROM", 0x01),

    BottomTo("BOTTOMTO", 0x04),
    LeftTo("LEFTTO", 0x08),
    RightTo("RIGHTTO", 0x02),
    TopTo("TOPTO", 0x01),

    /**
     * Each corner is the OR of its two sides, e.g. BottomLeft 0x0c = Bottom 0x04 | Left 0x08. The
     * To and From groups reuse these numbers.
     */
    BottomLeft("BOTTOMLEFT", 0x0c),
    TopLeft("TOPLEFT", 0x09),
    BottomRight("BOTTOMRIGHT", 0x06),
    TopRight("TOPRIGHT", 0x03),

    BottomLeftTo("BOTTOMLEFTTO", 0x0c),
    TopLeftTo("TOPLEFTTO", 0x09),
    BottomRightTo("BOTTOMRIGHTTO", 0x06),
    TopRightTo("TOPRIGHTTO", 0x03),

    BottomLeftFrom("BOTTOMLEFTFROM", 0x0c),
    TopLeftFrom("TOPLEFTFROM", 0x09),
    BottomRightFrom("BOTTOMRIGHTFROM", 0x06),
    TopRightFrom("TOPRIGHTFROM", 0x03),

    /**
     * In (0x10) and Out (0x20) lie above the side bits, so they OR with a direction: HorizontalIn
     * is 0x10 | 0x0a = 0x1a.
     */
    HorizontalIn("HORIZONTALIN", 0x10 | 0x0a),
    HorizontalOut("HORIZONTALOUT", 0x20 | 0x0a),
    VerticalIn("VERTICALIN", 0x10 | 0x05),
    VerticalOut("VERTICALOUT", 0x20 | 0x05),

    Line1("LINE1", 1),
    Line2("LINE2", 2),
    Line3("LINE3", 3),
    Line4("LINE4", 4),
    Line8("LINE8", 8),

    /**
     * Bits 0x100 and 0x200 combine with In or Out the same way, e.g. InFromScreenCenter = 0x210
     * and OutFromScreenBottom = 0x24.
     */
    InFromScreenCenter("INFROMSCREENCENTER", 0x10 | 0x200),
    InSlightly("INSLIGHTLY", 0x10 | 0x100),
    OutFromScreenBottom("OUTFROMSCREENBOTTOM", 0x20 | 4),
    OutSlightly("OUTSLIGHTLY", 0x20 | 0x100),
    OutToScreenCenter("OUTTOSCREENCENTER", 0x20 | 0x200),
    InToScreenBottom("INTOSCREENBOTTOM", 0x10 | 4),

    /* Special subtypes without a preset value (-1) */
    Color_Chooser("COLOR CHOOSER", -1),
    Change_Font_Name("CHANGE FONT NAME", -1),
    Change_Font_Style("CHANGE FONT STYLE", -1),

    /**
     * Tiny and Percent25 both hold 25, so which one a lookup returns depends only on which preset
     * array is searched.
     */
    Tiny("TINY", 25),
    Small("SMALL", 50),
    Lager("LAGER", 150),
    Huge("HUGE", 400),

    QuarterSpin("QUARTERSPIN", 90),
    HalfSpin("HALFSPIN", 180),
    FullSpin("FULLSPIN", 360),
    TwoSpin("TWOSPIN", 720),

    Percent25("PERCENT25", 25),
    Percent50("PERCENT50", 50),
    Percent75("PERCENT75", 75),
    Percent100("PERCENT100", 100),

    Bold("BOLD", 0x01),
    Italic("ITALIC", 0x02),
    Underline("UNDERLINE", 0x03),

    Both("BOTH", 1),
    Clockwise("CLOCKWISE", 1),
    CounterClockwise("COUNTERCLOCKWISE", 1),
    Forward("FORWARD", 0),
    Backward("BACKWARD", 0),
    ;

    private static final AnimationInfoSubType[] ALL_VALUES = {
        None,
        Horizontal, Vertical,
        Across, Down, Up,
        In, Out,
        Bottom, Left, Right, Top,
        BottomFrom, LeftFrom, RightFrom, TopFrom,
        BottomTo, LeftTo, RightTo, TopTo,
        BottomLeft, TopLeft, BottomRight, TopRight,
        BottomLeftTo, TopLeftTo, BottomRightTo, TopRightTo,
        BottomLeftFrom, TopLeftFrom, BottomRightFrom, TopRightFrom,
        HorizontalIn, HorizontalOut,
        VerticalIn, VerticalOut,
        Line1, Line2, Line3, Line4, Line8,
        InFromScreenCenter, InSlightly, OutFromScreenBottom, OutSlightly, OutToScreenCenter,
        InToScreenBottom, Color_Chooser, Change_Font_Name, Change_Font_Style,
        Tiny, Small, Lager, Huge,
        QuarterSpin, HalfSpin, FullSpin, TwoSpin,
        Percent25, Percent50, Percent75, Percent100,
        Bold, Italic, Underline, 
        Both, Clockwise, CounterClockwise, Forward, Backward,
    };

    /**
     * Returns null for a group outside the four cases, for a type with no presetSubType array, or
     * when no entry matches. The loop stops at the first match: with Vertical listed before Down,
     * subType 5 returns Vertical.
     */
    public static AnimationInfoSubType findPresetSubType(AnimationEffectType group, int presetID, int subType) {
        PropertyType type = null;
        AnimationInfoSubType[] subTypeArray = null;
        switch (group) {
            case Entrance:
                type = Entrance.getPropertyType(presetID);
                subTypeArray = type.presetSubType;
                break;
            case Emphasis:
                type = Emphasis.getPropertyType(presetID);
                subTypeArray = type.presetSubType;
                break;
            case Exit:
                type = Exit.propertyTypeOf(presetID);
                subTypeArray = type.presetSubType;
                break;
            case MotionPaths:
                type = MotionPaths.getPropertyType(presetID);
                subTypeArray = type.presetSubType;
                break;
            default:
                break;
        }

        if ( subTypeArray == null ) {
            return null;
        }
        for ( AnimationInfoSubType subtype : subTypeArray ) {
            if ( subType == subtype.value ) {
                return subtype;
            }
        }
        return null;
    }

    private String name;
    /**
     * Public field read directly by findPresetSubType when comparing against the requested subtype
     * number.
     */
    public int value;

    private AnimationInfoSubType(String name, int subType) {
        this.name = name;
        this.value = subType;
    }
}
