/*
 * Cache key built from a style id and two colors. Two keys match when the ids are equal and each
 * color is either equal or null on both sides. The hash is computed once and kept in the inherited
 * cachedHash.
 */
package com.fenvidor.android.drawing.image;

import juvu.awt.Color;

public final class ColorPairKey extends HashBase {

    public ColorPairKey(int styleId, Color c1, Color c2) {
        
        this.styleId = styleId;
        this.foreground = c1;
        this.background = c2;
    }
    
    private int styleId;
    private Color foreground;
    private Color background;
    
    public final boolean equals(Object obj)
    {
        if ((obj instanceof ColorPairKey)) {
            ColorPairKey o = (ColorPairKey)obj;
            return (o.styleId == this.styleId) && (colorsEqual(this.foreground, o.foreground)) && (colorsEqual(this.background, o.background));
        }
        return false;
    }
    
    public final int hashCode()
    {
        // Zero means the hash has not been computed, so a hash that comes out as 0 is recomputed
        // on each call, with the same result.
        if (this.cachedHash == 0)
        {
            int h = 23;
            h = hashInt(h, this.styleId);
            h = hashColor(h, this.foreground);
            h = hashColor(h, this.background);
            this.cachedHash = h;
        }
        return this.cachedHash;
    }
}
