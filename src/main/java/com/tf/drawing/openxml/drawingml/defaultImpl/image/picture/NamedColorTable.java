/*
 * Maps color names to integer color values through a fixed table. The static initializer fills a
 * private HashMap with one Color per name when the class is first initialized. getNamedColorValue
 * then looks a name up and returns that Color's getRGB value. No shown code writes the map
 * afterwards, so the set of names is exactly the one listed here, matched case-sensitively.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;


import java.util.HashMap;

import juvu.awt.Color;

/**
 * Named-color table
 */
public final class NamedColorTable
{
    /**
     * Keyed by the exact name strings below. A HashMap keeps no order, so callers can only look up
     * by name and cannot rely on the order of this listing.
     */
    private static HashMap<String, Color> colorsByName = new HashMap<String, Color>();

    static {
        // Each entry builds a new Color from three hex component values; for example, looking up
        // "aliceBlue" reaches the Color made from 0xF0, 0xF8 and 0xFF.
        colorsByName.put("aliceBlue", new Color(0xF0, 0xF8, 0xFF));
        colorsByName.put("antiqueWhite", new Color(0xFA, 0xEB, 0xD7));
        // aqua is built from the same components as cyan further down, so both names yield the
        // same int even though they are distinct Color objects.
        colorsByName.put("aqua", new Color(0x00, 0xFF, 0xFF));
        colorsByName.put("aquamarine", new Color(0x7F, 0xFF, 0xD4));
        colorsByName.put("azure", new Color(0xF0, 0xFF, 0xFF));
        colorsByName.put("beige", new Color(0xF5, 0xF5, 0xDC));
        colorsByName.put("bisque", new Color(0xFF, 0xE4, 0xC4));
        colorsByName.put("black", new Color(0x00, 0x00, 0x00));
        colorsByName.put("blanchedAlmond", new Color(0xFF, 0xEB, 0xCD));
        colorsByName.put("blue", new Color(0x00, 0x00, 0xFF));
        colorsByName.put("blueViolet", new Color(0x8A, 0x2B, 0xE2));
        colorsByName.put("brown", new Color(0xA5, 0x2A, 0x2A));
        colorsByName.put("burlyWood", new Color(0xDE, 0xB8, 0x87));
        colorsByName.put("cadetBlue", new Color(0x5F, 0x9E, 0xA0));
        colorsByName.put("chartreuse", new Color(0x7F, 0xFF, 0x00));
        colorsByName.put("chocolate", new Color(0xD2, 0x69, 0x1E));
        colorsByName.put("coral", new Color(0xFF, 0x7F, 0x50));
        colorsByName.put("cornflowerBlue", new Color(0x64, 0x95, 0xED));
        colorsByName.put("cornsilk", new Color(0xFF, 0xF8, 0xDC));
        colorsByName.put("crimson", new Color(0xDC, 0x14, 0x3C));
        colorsByName.put("cyan", new Color(0x00, 0xFF, 0xFF));
        colorsByName.put("deepPink", new Color(0xFF, 0x14, 0x93));
        colorsByName.put("deepSkyBlue", new Color(0x00, 0xBF, 0xFF));
        colorsByName.put("dimGray", new Color(0x69, 0x69, 0x69));
        // Names with the dk prefix are stored under that spelling as it stands. Keys are compared
        // with String.equals, so a lookup must pass "dkBlue" and no other spelling.
        colorsByName.put("dkBlue", new Color(0x00, 0x00, 0x8B));
        colorsByName.put("dkCyan", new Color(0x00, 0x8B, 0x8B));
        colorsByName.put("dkGoldenrod", new Color(0xB8, 0x86, 0x0B));
        colorsByName.put("dkGray", new Color(0xA9, 0xA9, 0xA9));
        colorsByName.put("dkGreen", new Color(0x00, 0x64, 0x00));
        colorsByName.put("dkKhaki", new Color(0xBD, 0xB7, 0x6B));
        colorsByName.put("dkMagenta", new Color(0x8B, 0x00, 0x8B));
        colorsByName.put("dkOliveGreen", new Color(0x55, 0x6B, 0x2F));
        colorsByName.put("dkOrange", new Color(0xFF, 0x8C, 0x00));
        colorsByName.put("dkOrchid", new Color(0x99, 0x32, 0xCC));
        colorsByName.put("dkRed", new Color(0x8B, 0x00, 0x00));
        colorsByName.put("dkSalmon", new Color(0xE9, 0x96, 0x7A));
        colorsByName.put("dkSeaGreen", new Color(0x8F, 0xBC, 0x8B));
        colorsByName.put("dkSlateBlue", new Color(0x48, 0x3D, 0x8B));
        colorsByName.put("dkSlateGray", new Color(0x2F, 0x4F, 0x4F));
        colorsByName.put("dkTurquoise", new Color(0x00, 0xCE, 0xD1));
        colorsByName.put("dkViolet", new Color(0x94, 0x00, 0xD3));
        colorsByName.put("dodgerBlue", new Color(0x1E, 0x90, 0xFF));
        colorsByName.put("firebrick", new Color(0xB2, 0x22, 0x22));
        colorsByName.put("floralWhite", new Color(0xFF, 0xFA, 0xF0));
        colorsByName.put("forestGreen", new Color(0x22, 0x8B, 0x22));
        // fuchsia and magenta share the components 0xFF, 0x00, 0xFF, so either name gives the same
        // result.
        colorsByName.put("fuchsia", new Color(0xFF, 0x00, 0xFF));
        colorsByName.put("gainsboro", new Color(0xDC, 0xDC, 0xDC));
        colorsByName.put("ghostWhite", new Color(0xF8, 0xF8, 0xFF));
        colorsByName.put("gold", new Color(0xFF, 0xD7, 0x00));
        colorsByName.put("goldenrod", new Color(0xDA, 0xA5, 0x20));
        colorsByName.put("gray", new Color(0x80, 0x80, 0x80));
        colorsByName.put("green", new Color(0x00, 0x80, 0x00));
        colorsByName.put("greenYellow", new Color(0xAD, 0xFF, 0x2F));
        colorsByName.put("honeydew", new Color(0xF0, 0xFF, 0xF0));
        colorsByName.put("hotPink", new Color(0xFF, 0x69, 0xB4));
        colorsByName.put("indianRed", new Color(0xCD, 0x5C, 0x5C));
        colorsByName.put("indigo", new Color(0x4B, 0x00, 0x82));
        colorsByName.put("ivory", new Color(0xFF, 0xFF, 0xF0));
        colorsByName.put("khaki", new Color(0xF0, 0xE6, 0x8C));
        colorsByName.put("lavender", new Color(0xE6, 0xE6, 0xFA));
        colorsByName.put("lavenderBlush", new Color(0xFF, 0xF0, 0xF5));
        colorsByName.put("lawnGreen", new Color(0x7C, 0xFC, 0x00));
        colorsByName.put("lemonChiffon", new Color(0xFF, 0xFA, 0xCD));
        // lime uses 0x00, 0xFF, 0x00, while green above uses 0x80 for its middle component, so the
        // two names give different values.
        colorsByName.put("lime", new Color(0x00, 0xFF, 0x00));
        colorsByName.put("limeGreen", new Color(0x32, 0xCD, 0x32));
        colorsByName.put("linen", new Color(0xFA, 0xF0, 0xE6));
        // The lt prefix, like dk and med, is part of the key itself; "ltBlue" matches, but a
        // differently capitalised form such as "LtBlue" does not.
        colorsByName.put("ltBlue", new Color(0xAD, 0xD8, 0xE6));
        colorsByName.put("ltCoral", new Color(0xF0, 0x80, 0x80));
        colorsByName.put("ltCyan", new Color(0xE0, 0xFF, 0xFF));
        colorsByName.put("ltGoldenrodYellow", new Color(0xFA, 0xFA, 0xD2));
        colorsByName.put("ltGray", new Color(0xD3, 0xD3, 0xD3));
        colorsByName.put("ltGreen", new Color(0x90, 0xEE, 0x90));
        colorsByName.put("ltPink", new Color(0xFF, 0xB6, 0xC1));
        colorsByName.put("ltSalmon", new Color(0xFF, 0xA0, 0x7A));
        colorsByName.put("ltSeaGreen", new Color(0x20, 0xB2, 0xAA));
        colorsByName.put("ltSkyBlue", new Color(0x87, 0xCE, 0xFA));
        colorsByName.put("ltSlateGray", new Color(0x77, 0x88, 0x99));
        colorsByName.put("ltSteelBlue", new Color(0xB0, 0xC4, 0xDE));
        colorsByName.put("ltYellow", new Color(0xFF, 0xFF, 0xE0));
        colorsByName.put("magenta", new Color(0xFF, 0x00, 0xFF));
        colorsByName.put("maroon", new Color(0x80, 0x00, 0x00));
        colorsByName.put("medAquamarine", new Color(0x66, 0xCD, 0xAA));
        colorsByName.put("medBlue", new Color(0x00, 0x00, 0xCD));
        colorsByName.put("medOrchid", new Color(0xBA, 0x55, 0xD3));
        colorsByName.put("medPurple", new Color(0x93, 0x70, 0xDB));
        colorsByName.put("medSeaGreen", new Color(0x3C, 0xB3, 0x71));
        colorsByName.put("medSlateBlue", new Color(0x7B, 0x68, 0xEE));
        colorsByName.put("medSpringGreen", new Color(0x00, 0xFA, 0x9A));
        colorsByName.put("medTurquoise", new Color(0x48, 0xD1, 0xCC));
        colorsByName.put("medVioletRed", new Color(0xC7, 0x15, 0x85));
        colorsByName.put("midnightBlue", new Color(0x19, 0x19, 0x70));
        colorsByName.put("mintCream", new Color(0xF5, 0xFF, 0xFA));
        colorsByName.put("mistyRose", new Color(0xFF, 0xE4, 0xE1));
        colorsByName.put("moccasin", new Color(0xFF, 0xE4, 0xB5));
        colorsByName.put("navajoWhite", new Color(0xFF, 0xDE, 0xAD));
        // navy and dkBlue differ only in their last component, 0x80 against 0x8B, so the two names
        // are not interchangeable.
        colorsByName.put("navy", new Color(0x00, 0x00, 0x80));
        colorsByName.put("oldLace", new Color(0xFD, 0xF5, 0xE6));
        colorsByName.put("olive", new Color(0x80, 0x80, 0x00));
        colorsByName.put("oliveDrab", new Color(0x6B, 0x8E, 0x23));
        colorsByName.put("orange", new Color(0xFF, 0xA5, 0x00));
        colorsByName.put("orangeRed", new Color(0xFF, 0x45, 0x00));
        colorsByName.put("orchid", new Color(0xDA, 0x70, 0xD6));
        colorsByName.put("paleGoldenrod", new Color(0xEE, 0xE8, 0xAA));
        colorsByName.put("paleGreen", new Color(0x98, 0xFB, 0x98));
        colorsByName.put("paleTurquoise", new Color(0xAF, 0xEE, 0xEE));
        colorsByName.put("paleVioletRed", new Color(0xDB, 0x70, 0x93));
        colorsByName.put("papayaWhip", new Color(0xFF, 0xEF, 0xD5));
        colorsByName.put("peachPuff", new Color(0xFF, 0xDA, 0xB9));
        colorsByName.put("peru", new Color(0xCD, 0x85, 0x3F));
        colorsByName.put("pink", new Color(0xFF, 0xC0, 0xCB));
        colorsByName.put("plum", new Color(0xDD, 0xA0, 0xDD));
        colorsByName.put("powderBlue", new Color(0xB0, 0xE0, 0xE6));
        colorsByName.put("purple", new Color(0x80, 0x00, 0x80));
        // red, green and blue are separate keys from prefixed forms such as dkRed or ltBlue. Each
        // string is looked up whole, with no handling of prefixes.
        colorsByName.put("red", new Color(0xFF, 0x00, 0x00));
        colorsByName.put("rosyBrown", new Color(0xBC, 0x8F, 0x8F));
        colorsByName.put("royalBlue", new Color(0x41, 0x69, 0xE1));
        colorsByName.put("saddleBrown", new Color(0x8B, 0x45, 0x13));
        colorsByName.put("salmon", new Color(0xFA, 0x80, 0x72));
        colorsByName.put("sandyBrown", new Color(0xF4, 0xA4, 0x60));
        colorsByName.put("seaGreen", new Color(0x2E, 0x8B, 0x57));
        colorsByName.put("seaShell", new Color(0xFF, 0xF5, 0xEE));
        colorsByName.put("sienna", new Color(0xA0, 0x52, 0x2D));
        // silver uses 0xC0 for all three components, distinct from ltGray's 0xD3, so each gray
        // name maps to its own value.
        colorsByName.put("silver", new Color(0xC0, 0xC0, 0xC0));
        colorsByName.put("skyBlue", new Color(0x87, 0xCE, 0xEB));
        colorsByName.put("slateBlue", new Color(0x6A, 0x5A, 0xCD));
        colorsByName.put("slateGray", new Color(0x70, 0x80, 0x90));
        colorsByName.put("snow", new Color(0xFF, 0xFA, 0xFA));
        colorsByName.put("springGreen", new Color(0x00, 0xFF, 0x7F));
        colorsByName.put("steelBlue", new Color(0x46, 0x82, 0xB4));
        colorsByName.put("tan", new Color(0xD2, 0xB4, 0x8C));
        colorsByName.put("teal", new Color(0x00, 0x80, 0x80));
        colorsByName.put("thistle", new Color(0xD8, 0xBF, 0xD8));
        colorsByName.put("tomato", new Color(0xFF, 0x63, 0x47));
        colorsByName.put("turquoise", new Color(0x40, 0xE0, 0xD0));
        colorsByName.put("violet", new Color(0xEE, 0x82, 0xEE));
        colorsByName.put("wheat", new Color(0xF5, 0xDE, 0xB3));
        // white has every component at 0xFF, the opposite of black, which has every component at
        // 0x00.
        colorsByName.put("white", new Color(0xFF, 0xFF, 0xFF));
        colorsByName.put("whiteSmoke", new Color(0xF5, 0xF5, 0xF5));
        colorsByName.put("yellow", new Color(0xFF, 0xFF, 0x00));
        // This is the last entry. Adding a name means another put in this block, and putting an
        // existing key again would replace its Color, because a HashMap keeps one value per key.
        colorsByName.put("yellowGreen", new Color(0x9A, 0xCD, 0x32));
    }

    /**
     * Returns the getRGB value of the Color stored for name. The lookup is exact and
     * case-sensitive, so "Red" finds nothing while "red" finds the entry built from 0xFF, 0x00,
     * 0x00.
     */
    public static int getNamedColorValue(String name) {
       // HashMap.get returns null for an unknown or null name, and calling getRGB on that null
       // throws NullPointerException, so callers must pass one of the keys above.
       return colorsByName.get(name).getRGB();
    }
}
