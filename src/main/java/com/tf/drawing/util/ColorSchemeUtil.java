/*
 * Builds default theme color settings. The two ColorMap factories map each logical slot (two
 * backgrounds, two texts, six accents, two hyperlinks) onto a ColorScheme key. The third factory
 * fills a ColorScheme with a fixed color for every key those maps point to. The two maps differ
 * only in their four background/text entries, which pair slots with opposite dark and light keys.
 * Every call builds and returns a new object, so one caller's edits never reach another caller's
 * result.
 */
package com.tf.drawing.util;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;

import juvu.awt.Color;

/**
 * The Util class for color scheme
 */
public final class ColorSchemeUtil {
    
    /**
     * Create a color-map for dark background
     * 
     * @return a color-map for dark background
     */
    public static ColorMap createDarkColorMap() {
        
        // Nothing is cached, so two calls give two independent maps.
        final ColorMap colorMap = new ColorMap();
        
        // Background/Text.
        colorMap.setMapping(ColorSchemeKey.bg1, ColorSchemeKey.dk2);
        // The text slots take the light keys (tx1 to lt1, tx2 to lt2) so they contrast with the
        // dark backgrounds. The backgrounds reverse the dark order: bg1 gets dk2 and bg2 gets dk1.
        colorMap.setMapping(ColorSchemeKey.tx1, ColorSchemeKey.lt1);
        colorMap.setMapping(ColorSchemeKey.bg2, ColorSchemeKey.dk1);
        colorMap.setMapping(ColorSchemeKey.tx2, ColorSchemeKey.lt2);
        
        // Accent color.
        colorMap.setMapping(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
        // The accent and hyperlink entries are identity mappings, the same as in
        // createDefaultColorMap. Editing them in one map and not the other makes the two variants
        // diverge beyond background and text.
        colorMap.setMapping(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
        colorMap.setMapping(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
        colorMap.setMapping(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
        colorMap.setMapping(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
        colorMap.setMapping(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
        
        // Hyperlinks.
        colorMap.setMapping(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
        colorMap.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
        
        return colorMap;
    }
    
    /**
     * Create a default color-map
     * 
     * @return a default color-map
     */
    public static ColorMap createDefaultColorMap() {
        
        // A new map on every call, as in createDarkColorMap.
        final ColorMap colorMap = new ColorMap();
        
        // Background/Text.
        colorMap.setMapping(ColorSchemeKey.bg1, ColorSchemeKey.lt1);
        // Here backgrounds take light keys and texts take dark keys in matching order: bg1/lt1,
        // tx1/dk1, bg2/lt2, tx2/dk2.
        colorMap.setMapping(ColorSchemeKey.tx1, ColorSchemeKey.dk1);
        colorMap.setMapping(ColorSchemeKey.bg2, ColorSchemeKey.lt2);
        colorMap.setMapping(ColorSchemeKey.tx2, ColorSchemeKey.dk2);
        
        // Accent color.
        colorMap.setMapping(ColorSchemeKey.accent1, ColorSchemeKey.accent1);
        colorMap.setMapping(ColorSchemeKey.accent2, ColorSchemeKey.accent2);
        colorMap.setMapping(ColorSchemeKey.accent3, ColorSchemeKey.accent3);
        colorMap.setMapping(ColorSchemeKey.accent4, ColorSchemeKey.accent4);
        colorMap.setMapping(ColorSchemeKey.accent5, ColorSchemeKey.accent5);
        colorMap.setMapping(ColorSchemeKey.accent6, ColorSchemeKey.accent6);
        
        // Hyperlinks.
        colorMap.setMapping(ColorSchemeKey.hlink, ColorSchemeKey.hlink);
        colorMap.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.folHlink);
        
        return colorMap;
    }

    /**
     * The Office color scheme: dark text on light backgrounds, six accents and the hyperlink
     * colors.
     */
    public static ColorScheme createDefaultColorScheme() {
        // All twelve keys that either map can produce get a color here (dk1, lt1, dk2, lt2,
        // accent1 to accent6, hlink, folHlink). Any slot resolved through those maps therefore
        // finds an entry.
        ColorScheme scheme = new ColorScheme();
        scheme.setColor(ColorSchemeKey.dk1, new Color(0x000000));
        scheme.setColor(ColorSchemeKey.lt1, new Color(0xFFFFFF));
        scheme.setColor(ColorSchemeKey.dk2, new Color(0x1F497D));
        scheme.setColor(ColorSchemeKey.lt2, new Color(0xEEECE1));
        scheme.setColor(ColorSchemeKey.accent1, new Color(0x4F81BD));
        scheme.setColor(ColorSchemeKey.accent2, new Color(0xC0504D));
        scheme.setColor(ColorSchemeKey.accent3, new Color(0x9BBB59));
        scheme.setColor(ColorSchemeKey.accent4, new Color(0x8064A2));
        scheme.setColor(ColorSchemeKey.accent5, new Color(0x4BACC6));
        scheme.setColor(ColorSchemeKey.accent6, new Color(0xF79646));
        scheme.setColor(ColorSchemeKey.hlink, new Color(0x0000FF));
        scheme.setColor(ColorSchemeKey.folHlink, new Color(0x800080));
        return scheme;
    }
}
