/*
 * Lists emphasis effects, each with an upper-case name and an integer preset ID, and converts
 * between constants, IDs and names by scanning values(). getPropertyType maps an ID to the
 * PropertyType describing its option set, which AnimationInfoSubType.findPresetSubType then
 * searches. IDs skip 11, 12, 13, 17 and 29, so those find no constant.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Emphasis {

    Change_Fill_Color("CHANGEFILLCOLOR", 1),
    Change_Font("CHANGEFONT", 2),
    Change_Font_Color("CHANGEFONTCOLOR", 3),
    Change_Font_Size("CHANGEFONTSIZE", 4),
    Change_Font_Style("CHANGEFONTSTYLE", 5),
    Change_Line_Color("CHANGELINECOLOR", 7),
    Grow_Shrink("GROWSHRINK", 6),
    Spin("SPIN", 8),
    Transparency("TRANSPARENCY", 9),
    Bold_Flash ("BOLDFLASH", 10),
    Brush_On_Color ("BRUSHONCOLOR", 16),
    Brush_On_Underline ("BRUSHONUNDERLINE", 18),
    Color_Blend ("COLORBLEND", 19),
    Color_Wave ("COLORWAVE", 20),
    Complementary_Color ("COMPLEMENTARYCOLOR", 21),
    Complementary_Color_2 ("COMPLEMENTARYCOLOR2", 22),
    Contrasting_Color ("CONTRASTINGCOLOR", 23),
    Darken ("DARKEN", 24),
    Desaturate ("DESATURATE", 25),
    Flash_Bulb ("FLASHBULB", 26),
    Lighten ("LIGHTEN", 30),
    Vertical_Highlight ("VERTICALHIGHLIGHT", 33),
    Flicker ("FLICKER", 27),
    Grow_With_Color ("GROWWITHCOLOR", 28),
    Shimmer ("SHIMMER", 36),
    Teeter ("TEETER", 32),
    Blast ("BLAST", 14),
    Blink ("BLINK", 35),
    Bold_Reveal ("BOLDREVEAL", 15),
    Style_Emphasis ("STYLEEMPHASIS", 31),
    Wave ("WAVE", 34),
    
    ;

    private static final Emphasis[] ALL_VALUES = {
        Change_Fill_Color,
        Change_Font,
        Change_Font_Color,
        Change_Font_Size,
        Change_Font_Style,
        Change_Line_Color,
        Grow_Shrink,
        Spin,
        Transparency,
        Bold_Flash,
        Brush_On_Color,
        Brush_On_Underline,
        Color_Blend,
        Color_Wave,
        Complementary_Color,
        Complementary_Color_2,
        Contrasting_Color,
        Darken,
        Desaturate,
        Flash_Bulb,
        Lighten,
        Vertical_Highlight,
        Flicker,
        Grow_With_Color,
        Shimmer,
        Teeter,
        Blast,
        Blink,
        Bold_Reveal,
        Style_Emphasis,
        Wave
    };
    
    /**
     * Differs from Enum.name(): for Spin this holds "SPIN" while name() gives "Spin"; fromName
     * compares against this field.
     */
    public String name;
    public int presetID;

    private Emphasis(String name, int id) {
        this.name = name;
        this.presetID = id;
    }

    /**
     * Every ID lies between 1 and 36, so the -1 returned for null never collides with a real
     * preset.
     */
    public static int getPresetId(Emphasis pe) {
        if (pe == null) {
            return -1;
        }
        return pe.presetID;
    }

    /**
     * Twelve color effects share Color_Chooser. For example, ID 8 resolves to Spin and returns
     * QuarterSpin_HalfSpin_FullSpin_TwoSpin. Font size gets the NonAdvOption variant rather than
     * Grow_Shrink's type.
     */
    public static PropertyType getPropertyType(int id) {

        Emphasis pe = fromPresetId(id);
        switch (pe) {
            case Change_Fill_Color:
            case Change_Line_Color:
            case Change_Font_Color:
            case Color_Blend:
            case Vertical_Highlight:
            case Flicker:
            case Teeter:
            case Blast:
            case Brush_On_Color:
            case Color_Wave:
            case Grow_With_Color:
            case Style_Emphasis:
                return PropertyType.Color_Chooser;
            case Grow_Shrink:
                return PropertyType.Tiny_Small_Lager_Huge;
            case Spin:
                return PropertyType.QuarterSpin_HalfSpin_FullSpin_TwoSpin;
            case Transparency:
                return PropertyType.Percent25_Percent50_Percent75_Percent100;

            case Change_Font_Size:
                return PropertyType.Tiny_Small_Lager_Huge_NonAdvOption;
            case Change_Font:
                return PropertyType.Change_Font_Name;
            case Change_Font_Style:
                return PropertyType.Change_Font_Style;

            // The explicit list and default both return None, so any constant not named in an
            // earlier case gets None too.
            case Bold_Flash:
            case Brush_On_Underline:
            case Complementary_Color:
            case Complementary_Color_2:
            case Contrasting_Color:
            case Darken:
            case Desaturate:
            case Flash_Bulb:
            case Lighten:
            case Shimmer:
            case Blink:
            case Bold_Reveal:
            case Wave:
                return PropertyType.None;
            default:
                return PropertyType.None;
        }
    }

    /**
     * IDs are distinct, so at most one constant matches; an unknown ID such as 11 returns null.
     */
    public static Emphasis fromPresetId(int id) {
        for (Emphasis e : Emphasis.values()) {
            if (id == e.presetID) {
                return e;
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive, so "SPIN" finds Spin but "Spin" returns null. The
     * name must be non-null because equals is called on it.
     */
    public static Emphasis fromName(String name) {
        for (Emphasis e : Emphasis.values()) {
            if (name.equals(e.name)) {
                return e;
            }
        }
        return null;
    }
}
