/*
 * Shared hashing support for the drawing cache keys. Each helper folds one value into a running
 * hash as h*37 + value, and subclasses store the finished result in cachedHash, where 0 means not
 * yet computed.
 */
package com.fenvidor.android.drawing.image;

import juvu.awt.Color;

public abstract class HashBase {
    
    protected int cachedHash;
    
    public static int hashDouble(int h, double dbl) {
        return hashLong(h, Double.doubleToLongBits(dbl));
    }
    
    public static int hashFloat(int h, float flt) {
        return hashInt(h, Float.floatToIntBits(flt));
    }
    
    public static final int hashInt(int h, int i) {
        return h * 37 + i;
    }
    
    public static final int hashLong(int h, long l) {
        return h * 37 + (int)(l ^ l >>> 32);
    }
    
    public static final int hashColor(int h, Color c) {
        return hashInt(h, c == null ? 0 : c.hashCode());
    }
    
    public static final int hashBoolean(int h, boolean b) {
        return h * 37 + (b ? 1 : 0);
    }
    
    /**
     * Null-safe color equality: two nulls match, and a null never matches a non-null color.
     */
    public static final boolean colorsEqual(Color c1, Color c2) {
        return c1 != null ? c1.equals(c2) : c2 == null;
    }
}
