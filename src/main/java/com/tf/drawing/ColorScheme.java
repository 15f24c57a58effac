/*
 * Holds one MSOColor per ColorSchemeKey, and each starts as MSOColor.BLACK when an instance is
 * built. Lookups go by key or by numeric index, and index lookups use ColorSchemeKey.fromIndex, so
 * an out-of-range index reads the lt1 entry. The getColor methods resolve the stored MSOColor with
 * toColor(null), and equals compares two schemes on those resolved colors, key by key.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.HashMap;

import juvu.awt.Color;

public class ColorScheme implements Serializable, Cloneable {

    private static final long serialVersionUID = -7712694541520318517L;
    
    private final HashMap<ColorSchemeKey, MSOColor> colorScheme = createDefaultColors();

    /**
     * Fills every key, so each lookup finds an entry until a caller stores another color.
     */
    private static HashMap<ColorSchemeKey, MSOColor> createDefaultColors() {
        HashMap<ColorSchemeKey, MSOColor> defColors = new HashMap<ColorSchemeKey, MSOColor>();
        for (ColorSchemeKey key: ColorSchemeKey.values()) {
        	defColors.put(key, MSOColor.BLACK);
        }
        return defColors;
    }
    
    public final ColorScheme copy() {
        // The copy shares this scheme's MSOColor objects, because each key's reference is stored
        // into the new scheme without cloning the color.
        ColorScheme cs = new ColorScheme();
        for (ColorSchemeKey key: ColorSchemeKey.values()) {
            MSOColor var = this.colorScheme.get(key);
            cs.setMSOColor(key, var);
        }
        return cs;
    }
    
    /**
     * Example: index 4 is accent1 in declaration order, while index 20 falls back to lt1.
     */
    public final MSOColor getMSOColor(int clrIdx) {
        ColorSchemeKey key = ColorSchemeKey.fromIndex(clrIdx);
        return this.colorScheme.get(key);
    }

    public final Color getColor(int clrIdx) {
        ColorSchemeKey key = ColorSchemeKey.fromIndex(clrIdx);
        // Dereferences the stored entry, so if a key was set to null this throws
        // NullPointerException.
        return this.colorScheme.get(key).toColor(null);
    }

    public final MSOColor getMSOColor(ColorSchemeKey key) {
        return (MSOColor) this.colorScheme.get(key);
    }

    public final Color getColor(ColorSchemeKey key) {
        return ((MSOColor) this.colorScheme.get(key)).toColor(null);
    }

    public final void setMSOColor(ColorSchemeKey key, MSOColor color) {
        this.colorScheme.remove(key);
        this.colorScheme.put(key, color);
    }

    public final void setColor(ColorSchemeKey key, Color color) {
        this.setMSOColor(key, new MSOColor(color));
    }

    public ColorScheme() {
        this.createDefaultColors();
    }

    public Object clone() {
        return this.copy();
    }

    public boolean equals(Object obj) {
        if (obj instanceof ColorScheme) {
            ColorScheme dstCS = (ColorScheme) obj;
            for (ColorSchemeKey key: ColorSchemeKey.values()) {
            	// Compares resolved Colors, so different MSOColor objects that resolve to equal
            	// Colors still count as equal.
            	juvu.awt.Color srcColor = this.colorScheme.get(key).toColor(null);
            	juvu.awt.Color dstColor = dstCS.getColor(key);
                if (!srcColor.equals(dstColor)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hashcode = (this.colorScheme == null ? 0 : this.colorScheme.hashCode()) + 31;
        return hashcode;
    }
}
