/*
 * Catalogues exit animation effects, each pairing an uppercase name with a numeric preset ID, and
 * converts between effects, names and IDs. Lookups by ID or by name scan values() in declaration
 * order and return null when nothing matches. propertyTypeOf builds on the ID lookup to report
 * which direction options an effect offers.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Exit {

    /**
     * Preset IDs are unique across the constants but not contiguous: 32, 33, 36, 44, 46 and 57
     * belong to no constant. Declaration order also does not follow ID order.
     */
    Blind("BLIND", 3),
    Box("BOX", 4),
    Checkerboard("CHECKERBOARD", 5),
    Circle("CIRCLE", 6),
    Crawl_Out("CRAWLOUT", 7),
    Diamond("DIAMOND", 8),
    Disappear("DISAPPEAR", 1),
    Dissolve_Out("DISSOLVEOUT", 9),
    Flash_Once("FLASHONCE", 11),
    Fly_Out("FLYOUT", 2),
    Peek_Out("PEEKOUT", 12),
    Plus("PLUS", 13),
    Random_Bars("RANDOMBARS", 14),
    Random_Effects("RANDOMEFFECTS", 24),
    Split("SPLIT", 16),
    Strips("STRIPS", 18),
    Wedge("WEDGE", 20),
    Wheel("WHEEL", 21),
    Wipe("WIPE", 22),
    Contract("CONTRACT", 55),
    Fade("FADE", 10),
    Faded_Swivel("FADEDSWIVEL", 45),
    Faded_Zoom("FADEDZOOM", 53),    
    Ascend("ASCEND", 47),    
    Center_Revolve("CENTERREVOLVE", 43),    
    Collapse("COLLAPSE", 17),    
    Color_Typewriter("COLORTYPEWRITER", 27),    
    Descend("DESCEND", 42),    
    Ease_Out("EASEOUT", 29),    
    Grow_Turn("GROWTURN", 31),    
    Sink_Down("SINKDOWN", 37),    
    Spinner("SPINNER", 49),    
    Stretchy("STRETCHY", 50),    
    Unfold("UNFOLD", 40),
    Zoom("ZOOM", 23),    
    Boomerang("BOOMERANG", 25),    
    Bounce("BOUNCE", 26),    
    Credits("CREDITS", 28),    
    Curve_Down("CURVEDOWN", 52),    
    Flip("FLIP", 56),    
    Float("FLOAT", 30),    
    Fold("FOLD", 58),    
    Glide("GLIDE", 54),    
    Light_Speed("LIGHTSPEED", 34),    
    Magnify("MAGNIFY", 51),    
    Pinwheel("PINWHEEL", 35),    
    Sling("SLING", 48),    
    Spiral_Out("SPIRALOUT", 15),    
    Swish("SWISH", 38),    
    Swivel("SWIVEL", 19),    
    Thread("THREAD", 39),    
    Whip("WHIP", 41);

    /**
     * Holds the effect name without underscores, e.g. FLYOUT for Fly_Out, and is what fromName
     * compares against rather than the constant's own identifier.
     */
    public String name;
    public int presetID;
    
    Exit(String name, int presetID) {
        this.name = name;
        this.presetID = presetID;
    }
    
    /**
     * Null maps to -1, which no constant uses as a preset ID; any other argument yields its stored
     * presetID.
     */
    public static int presetIdOf(Exit enter) {
        if (enter == null) {
            return -1;
        }
        
        return enter.presetID;
    }
    
    /**
     * Linear scan; because IDs are unique the match is exact, e.g. 2 gives Fly_Out, while an
     * unused ID such as 32 gives null.
     */
    public static Exit fromPresetId(int presetId) {
        for (Exit ef : Exit.values()) {
            if (presetId == ef.presetID) {
                return ef;
            }
        }
        return null;
    }
    
    /**
     * Matching is exact and case-sensitive against the name field, so "FLYOUT" finds Fly_Out but
     * "Fly_Out" and "flyout" return null; name must be non-null because equals is called on it.
     */
    public static Exit fromName(String name) {
        for (Exit ef : Exit.values()) {
            if (name.equals(ef.name)) {
                return ef;
            }
        }
        return null;
    }
    
    // Effects not listed here have no direction options.
    public static PropertyType propertyTypeOf(int effectId) {
        // effectId must be a listed preset ID: an unknown one leaves effectType null, and
        // switching on a null enum throws NullPointerException.
        Exit effectType = fromPresetId(effectId);
        
        // For example, 2 resolves to Fly_Out and returns its eight-direction type, while Fade (10)
        // matches no case and falls through to None.
        switch(effectType) {
        case Blind:
        case Random_Bars:
        case Swivel:
            return PropertyType.Horizontal_Vertical;
            
        case Box:
        case Circle:
        case Diamond:
        case Plus:
            return PropertyType.In_Out;
            
        case Checkerboard:
            return PropertyType.Across_Up;            
            
        case Crawl_Out:
        case Peek_Out:
            return PropertyType.Bottom_Left_Right_TopTo;
            
        case Collapse:
            return PropertyType.Across_Bottom_Left_Right_TopForCollapse;
            
        case Zoom:
            return PropertyType.Out_OutToScreenCenter_OutSlightly_In_InToScreenBottom_InSlightly;
            
        case Fly_Out:
            return PropertyType.Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyOut;
            
        case Wheel:
            return PropertyType.Line1_Line2_Line3_Line4_Line8;
            
        case Strips:
            return PropertyType.BottomLeft_TopLeft_BottomRight_TopRight;
            
        case Wipe:
            return PropertyType.Bottom_Left_Right_TopForWipe;
            
        case Split:
            return PropertyType.HorizontalIn_HorizontalOut_VerticalIn_VerticalOut;
        }
        
        return PropertyType.None;
    }
}
