package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;

import com.fenvidor.android.print.b$$ExternalSyntheticOutline0;

import java.util.HashMap;

import juvu.awt.Color;

/**
 * Named-color table
 */
public final class NamedColorTable
{
    /**
     * Written only by the static block below, and no method in this class changes it afterward, so
     * lookups always see the same set of entries. Keys are matched exactly and case-sensitively:
     * "aliceBlue" is present, while "AliceBlue" and "aliceblue" find nothing. Only the spelling
     * "gray" appears in keys, never "grey".
     */
    private static HashMap<String, Color> colorsByName = new HashMap<String, Color>();

    static {
        // Each call passes three values in the range 0x00 to 0xFF, then the map, then the key
        // name. Keys keep their short prefixes "dk", "lt" and "med" as they stand, so callers must
        // pass the same abbreviated form, for example "dkBlue" or "ltGray".
        b$$ExternalSyntheticOutline0.m(0xF0, 0xF8, 0xFF, colorsByName, "aliceBlue");
        b$$ExternalSyntheticOutline0.m(0xFA, 0xEB, 0xD7, colorsByName, "antiqueWhite");
        b$$ExternalSyntheticOutline0.m(0x00, 0xFF, 0xFF, colorsByName, "aqua");
        b$$ExternalSyntheticOutline0.m(0x7F, 0xFF, 0xD4, colorsByName, "aquamarine");
        b$$ExternalSyntheticOutline0.m(0xF0, 0xFF, 0xFF, colorsByName, "azure");
        b$$ExternalSyntheticOutline0.m(0xF5, 0xF5, 0xDC, colorsByName, "beige");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xE4, 0xC4, colorsByName, "bisque");
        b$$ExternalSyntheticOutline0.m(0x00, 0x00, 0x00, colorsByName, "black");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xEB, 0xCD, colorsByName, "blanchedAlmond");
        b$$ExternalSyntheticOutline0.m(0x00, 0x00, 0xFF, colorsByName, "blue");
        b$$ExternalSyntheticOutline0.m(0x8A, 0x2B, 0xE2, colorsByName, "blueViolet");
        b$$ExternalSyntheticOutline0.m(0xA5, 0x2A, 0x2A, colorsByName, "brown");
        b$$ExternalSyntheticOutline0.m(0xDE, 0xB8, 0x87, colorsByName, "burlyWood");
        b$$ExternalSyntheticOutline0.m(0x5F, 0x9E, 0xA0, colorsByName, "cadetBlue");
        b$$ExternalSyntheticOutline0.m(0x7F, 0xFF, 0x00, colorsByName, "chartreuse");
        b$$ExternalSyntheticOutline0.m(0xD2, 0x69, 0x1E, colorsByName, "chocolate");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x7F, 0x50, colorsByName, "coral");
        b$$ExternalSyntheticOutline0.m(0x64, 0x95, 0xED, colorsByName, "cornflowerBlue");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xF8, 0xDC, colorsByName, "cornsilk");
        b$$ExternalSyntheticOutline0.m(0xDC, 0x14, 0x3C, colorsByName, "crimson");
        // Same three values as "aqua" above. Two names share one value, so a reverse lookup from
        // value to name would not give a single answer.
        b$$ExternalSyntheticOutline0.m(0x00, 0xFF, 0xFF, colorsByName, "cyan");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x14, 0x93, colorsByName, "deepPink");
        b$$ExternalSyntheticOutline0.m(0x00, 0xBF, 0xFF, colorsByName, "deepSkyBlue");
        b$$ExternalSyntheticOutline0.m(0x69, 0x69, 0x69, colorsByName, "dimGray");
        b$$ExternalSyntheticOutline0.m(0x00, 0x00, 0x8B, colorsByName, "dkBlue");
        b$$ExternalSyntheticOutline0.m(0x00, 0x8B, 0x8B, colorsByName, "dkCyan");
        b$$ExternalSyntheticOutline0.m(0xB8, 0x86, 0x0B, colorsByName, "dkGoldenrod");
        b$$ExternalSyntheticOutline0.m(0xA9, 0xA9, 0xA9, colorsByName, "dkGray");
        b$$ExternalSyntheticOutline0.m(0x00, 0x64, 0x00, colorsByName, "dkGreen");
        b$$ExternalSyntheticOutline0.m(0xBD, 0xB7, 0x6B, colorsByName, "dkKhaki");
        b$$ExternalSyntheticOutline0.m(0x8B, 0x00, 0x8B, colorsByName, "dkMagenta");
        b$$ExternalSyntheticOutline0.m(0x55, 0x6B, 0x2F, colorsByName, "dkOliveGreen");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x8C, 0x00, colorsByName, "dkOrange");
        b$$ExternalSyntheticOutline0.m(0x99, 0x32, 0xCC, colorsByName, "dkOrchid");
        b$$ExternalSyntheticOutline0.m(0x8B, 0x00, 0x00, colorsByName, "dkRed");
        b$$ExternalSyntheticOutline0.m(0xE9, 0x96, 0x7A, colorsByName, "dkSalmon");
        b$$ExternalSyntheticOutline0.m(0x8F, 0xBC, 0x8B, colorsByName, "dkSeaGreen");
        b$$ExternalSyntheticOutline0.m(0x48, 0x3D, 0x8B, colorsByName, "dkSlateBlue");
        b$$ExternalSyntheticOutline0.m(0x2F, 0x4F, 0x4F, colorsByName, "dkSlateGray");
        b$$ExternalSyntheticOutline0.m(0x00, 0xCE, 0xD1, colorsByName, "dkTurquoise");
        b$$ExternalSyntheticOutline0.m(0x94, 0x00, 0xD3, colorsByName, "dkViolet");
        b$$ExternalSyntheticOutline0.m(0x1E, 0x90, 0xFF, colorsByName, "dodgerBlue");
        b$$ExternalSyntheticOutline0.m(0xB2, 0x22, 0x22, colorsByName, "firebrick");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFA, 0xF0, colorsByName, "floralWhite");
        b$$ExternalSyntheticOutline0.m(0x22, 0x8B, 0x22, colorsByName, "forestGreen");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x00, 0xFF, colorsByName, "fuchsia");
        b$$ExternalSyntheticOutline0.m(0xDC, 0xDC, 0xDC, colorsByName, "gainsboro");
        b$$ExternalSyntheticOutline0.m(0xF8, 0xF8, 0xFF, colorsByName, "ghostWhite");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xD7, 0x00, colorsByName, "gold");
        b$$ExternalSyntheticOutline0.m(0xDA, 0xA5, 0x20, colorsByName, "goldenrod");
        b$$ExternalSyntheticOutline0.m(0x80, 0x80, 0x80, colorsByName, "gray");
        b$$ExternalSyntheticOutline0.m(0x00, 0x80, 0x00, colorsByName, "green");
        b$$ExternalSyntheticOutline0.m(0xAD, 0xFF, 0x2F, colorsByName, "greenYellow");
        b$$ExternalSyntheticOutline0.m(0xF0, 0xFF, 0xF0, colorsByName, "honeydew");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x69, 0xB4, colorsByName, "hotPink");
        b$$ExternalSyntheticOutline0.m(0xCD, 0x5C, 0x5C, colorsByName, "indianRed");
        b$$ExternalSyntheticOutline0.m(0x4B, 0x00, 0x82, colorsByName, "indigo");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFF, 0xF0, colorsByName, "ivory");
        b$$ExternalSyntheticOutline0.m(0xF0, 0xE6, 0x8C, colorsByName, "khaki");
        b$$ExternalSyntheticOutline0.m(0xE6, 0xE6, 0xFA, colorsByName, "lavender");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xF0, 0xF5, colorsByName, "lavenderBlush");
        b$$ExternalSyntheticOutline0.m(0x7C, 0xFC, 0x00, colorsByName, "lawnGreen");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFA, 0xCD, colorsByName, "lemonChiffon");
        b$$ExternalSyntheticOutline0.m(0x00, 0xFF, 0x00, colorsByName, "lime");
        b$$ExternalSyntheticOutline0.m(0x32, 0xCD, 0x32, colorsByName, "limeGreen");
        b$$ExternalSyntheticOutline0.m(0xFA, 0xF0, 0xE6, colorsByName, "linen");
        b$$ExternalSyntheticOutline0.m(0xAD, 0xD8, 0xE6, colorsByName, "ltBlue");
        b$$ExternalSyntheticOutline0.m(0xF0, 0x80, 0x80, colorsByName, "ltCoral");
        b$$ExternalSyntheticOutline0.m(0xE0, 0xFF, 0xFF, colorsByName, "ltCyan");
        b$$ExternalSyntheticOutline0.m(0xFA, 0xFA, 0x78, colorsByName, "ltGoldenrodYellow");
        b$$ExternalSyntheticOutline0.m(0xD3, 0xD3, 0xD3, colorsByName, "ltGray");
        b$$ExternalSyntheticOutline0.m(0x90, 0xEE, 0x90, colorsByName, "ltGreen");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xB6, 0xC1, colorsByName, "ltPink");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xA0, 0x7A, colorsByName, "ltSalmon");
        b$$ExternalSyntheticOutline0.m(0x20, 0xB2, 0xAA, colorsByName, "ltSeaGreen");
        b$$ExternalSyntheticOutline0.m(0x87, 0xCE, 0xFA, colorsByName, "ltSkyBlue");
        b$$ExternalSyntheticOutline0.m(0x77, 0x88, 0x99, colorsByName, "ltSlateGray");
        b$$ExternalSyntheticOutline0.m(0xB0, 0xC4, 0xDE, colorsByName, "ltSteelBlue");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFF, 0xE0, colorsByName, "ltYellow");
        // Same three values as "fuchsia", a second pair of names that share one value.
        b$$ExternalSyntheticOutline0.m(0xFF, 0x00, 0xFF, colorsByName, "magenta");
        b$$ExternalSyntheticOutline0.m(0x80, 0x00, 0x00, colorsByName, "maroon");
        b$$ExternalSyntheticOutline0.m(0x66, 0xCD, 0xAA, colorsByName, "medAquamarine");
        b$$ExternalSyntheticOutline0.m(0x00, 0x00, 0xCD, colorsByName, "medBlue");
        b$$ExternalSyntheticOutline0.m(0xBA, 0x55, 0xD3, colorsByName, "medOrchid");
        b$$ExternalSyntheticOutline0.m(0x93, 0x70, 0xDB, colorsByName, "medPurple");
        b$$ExternalSyntheticOutline0.m(0x3C, 0xB3, 0x71, colorsByName, "medSeaGreen");
        b$$ExternalSyntheticOutline0.m(0x7B, 0x68, 0xEE, colorsByName, "medSlateBlue");
        b$$ExternalSyntheticOutline0.m(0x00, 0xFA, 0x9A, colorsByName, "medSpringGreen");
        b$$ExternalSyntheticOutline0.m(0x48, 0xD1, 0xCC, colorsByName, "medTurquoise");
        b$$ExternalSyntheticOutline0.m(0xC7, 0x15, 0x85, colorsByName, "medVioletRed");
        b$$ExternalSyntheticOutline0.m(0x19, 0x19, 0x70, colorsByName, "midnightBlue");
        b$$ExternalSyntheticOutline0.m(0xF5, 0xFF, 0xFA, colorsByName, "mintCream");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xE4, 0xE1, colorsByName, "mistyRose");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xE4, 0xB5, colorsByName, "moccasin");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xDE, 0xAD, colorsByName, "navajoWhite");
        b$$ExternalSyntheticOutline0.m(0x00, 0x00, 0x80, colorsByName, "navy");
        b$$ExternalSyntheticOutline0.m(0xFD, 0xF5, 0xE6, colorsByName, "oldLace");
        b$$ExternalSyntheticOutline0.m(0x80, 0x80, 0x00, colorsByName, "olive");
        b$$ExternalSyntheticOutline0.m(0x6B, 0x8E, 0x23, colorsByName, "oliveDrab");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xA5, 0x00, colorsByName, "orange");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x45, 0x00, colorsByName, "orangeRed");
        b$$ExternalSyntheticOutline0.m(0xDA, 0x70, 0xD6, colorsByName, "orchid");
        b$$ExternalSyntheticOutline0.m(0xEE, 0xE8, 0xAA, colorsByName, "paleGoldenrod");
        b$$ExternalSyntheticOutline0.m(0x98, 0xFB, 0x98, colorsByName, "paleGreen");
        b$$ExternalSyntheticOutline0.m(0xAF, 0xEE, 0xEE, colorsByName, "paleTurquoise");
        b$$ExternalSyntheticOutline0.m(0xDB, 0x70, 0x93, colorsByName, "paleVioletRed");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xEF, 0xD5, colorsByName, "papayaWhip");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xDA, 0xB9, colorsByName, "peachPuff");
        b$$ExternalSyntheticOutline0.m(0xCD, 0x85, 0x3F, colorsByName, "peru");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xC0, 0xCB, colorsByName, "pink");
        b$$ExternalSyntheticOutline0.m(0xDD, 0xA0, 0xDD, colorsByName, "plum");
        b$$ExternalSyntheticOutline0.m(0xB0, 0xE0, 0xE6, colorsByName, "powderBlue");
        b$$ExternalSyntheticOutline0.m(0x80, 0x00, 0x80, colorsByName, "purple");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x00, 0x00, colorsByName, "red");
        b$$ExternalSyntheticOutline0.m(0xBC, 0x8F, 0x8F, colorsByName, "rosyBrown");
        b$$ExternalSyntheticOutline0.m(0x41, 0x69, 0xE1, colorsByName, "royalBlue");
        b$$ExternalSyntheticOutline0.m(0x8B, 0x45, 0x13, colorsByName, "saddleBrown");
        b$$ExternalSyntheticOutline0.m(0xFA, 0x80, 0x72, colorsByName, "salmon");
        b$$ExternalSyntheticOutline0.m(0xF4, 0xA4, 0x60, colorsByName, "sandyBrown");
        b$$ExternalSyntheticOutline0.m(0x2E, 0x8B, 0x57, colorsByName, "seaGreen");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xF5, 0xEE, colorsByName, "seaShell");
        b$$ExternalSyntheticOutline0.m(0xA0, 0x52, 0x2D, colorsByName, "sienna");
        b$$ExternalSyntheticOutline0.m(0xC0, 0xC0, 0xC0, colorsByName, "silver");
        b$$ExternalSyntheticOutline0.m(0x87, 0xCE, 0xEB, colorsByName, "skyBlue");
        b$$ExternalSyntheticOutline0.m(0x6A, 0x5A, 0xCD, colorsByName, "slateBlue");
        b$$ExternalSyntheticOutline0.m(0x70, 0x80, 0x90, colorsByName, "slateGray");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFA, 0xFA, colorsByName, "snow");
        b$$ExternalSyntheticOutline0.m(0x00, 0xFF, 0x7F, colorsByName, "springGreen");
        b$$ExternalSyntheticOutline0.m(0x46, 0x82, 0xB4, colorsByName, "steelBlue");
        b$$ExternalSyntheticOutline0.m(0xD2, 0xB4, 0x8C, colorsByName, "tan");
        b$$ExternalSyntheticOutline0.m(0x00, 0x80, 0x80, colorsByName, "teal");
        b$$ExternalSyntheticOutline0.m(0xD8, 0xBF, 0xD8, colorsByName, "thistle");
        b$$ExternalSyntheticOutline0.m(0xFF, 0x63, 0x47, colorsByName, "tomato");
        b$$ExternalSyntheticOutline0.m(0x40, 0xE0, 0xD0, colorsByName, "turquoise");
        b$$ExternalSyntheticOutline0.m(0xEE, 0x82, 0xEE, colorsByName, "violet");
        b$$ExternalSyntheticOutline0.m(0xF5, 0xDE, 0xB3, colorsByName, "wheat");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFF, 0xFF, colorsByName, "white");
        b$$ExternalSyntheticOutline0.m(0xF5, 0xF5, 0xF5, colorsByName, "whiteSmoke");
        b$$ExternalSyntheticOutline0.m(0xFF, 0xFF, 0x00, colorsByName, "yellow");
        b$$ExternalSyntheticOutline0.m(0x9A, 0xCD, 0x32, colorsByName, "yellowGreen");
    }

    /**
     * Precondition: name must be exactly one of the keys listed in the static block. An unknown
     * name, a differently cased name or null all make get return null. Calling b() on that null
     * throws NullPointerException. There is no default or fallback value, so callers that pass
     * names taken from document input need to handle that exception or make sure the name is
     * listed.
     */
    public static int getNamedColorValue(String name) {
       return colorsByName.get(name).getRGB();
    }
}
