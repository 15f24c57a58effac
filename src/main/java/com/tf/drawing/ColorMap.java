/*
 * Remaps color scheme keys to other keys, and any key without a mapping passes through unchanged.
 * The table is created on the first setMapping, and copy clones it, so later mappings on a copy do
 * not reach the original.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.Hashtable;

public class ColorMap implements Serializable, Cloneable {

    private static final long serialVersionUID = 4944492246766380582L;

    private Hashtable<ColorSchemeKey, ColorSchemeKey> clrMap = null;

    public final ColorMap copy() {
        ColorMap theCopy = new ColorMap();
        if (this.clrMap != null) {
            theCopy.clrMap = (Hashtable<ColorSchemeKey, ColorSchemeKey>
                ) this.clrMap.clone();
        }
        return theCopy;
    }

    public final ColorSchemeKey getMappedKey(ColorSchemeKey key) {
        // With no table, or no entry for the key, the key itself is returned. Hashtable rejects
        // null keys and values, so setMapping with null throws NullPointerException.
        ColorSchemeKey mappedKey = this.clrMap == null ? null : this.clrMap.get(key);
        if (mappedKey == null) {
            mappedKey = key;
        }
        return mappedKey;
    }

    public final void setMapping(ColorSchemeKey key1, ColorSchemeKey key2) {
        if (this.clrMap == null) {
            this.clrMap = new Hashtable<ColorSchemeKey, ColorSchemeKey>();
        }
        this.clrMap.put(key1, key2);
    }

    public Object clone() {
        return this.copy();
    }

    public boolean equals(Object obj) {
        if (obj instanceof ColorMap) {
            ColorMap aMap = (ColorMap) obj;
            // A map without a table equals only another map without one; otherwise the two tables
            // are compared entry by entry.
            if (this.clrMap == null) {
                return aMap.clrMap == null;
            }
            return this.clrMap.equals(aMap.clrMap);
        }
        return false;
    }

    public int hashCode() {
        int hashcode =  (this.clrMap == null ? 0 : this.clrMap.hashCode()) + 31;
        return hashcode;
    }
}
