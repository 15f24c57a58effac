/*
 * Holds a color scheme together with its color map as one value that can be copied and compared.
 */
package com.tf.drawing;

import java.io.Serializable;

/**
 * 
 * Pairs a color scheme with a color map.
 *
 */
public class ExtraColorScheme implements Serializable, Cloneable {
    
    private static final long serialVersionUID = -4676100858213268789L;
    
    private ColorScheme colorScheme;
    private ColorMap colorMap;
    
    /**
     * 
     * Constructor.<br>
     *
     * @param colorScheme   Color Scheme.
     * @param colorMap      Color Map.
     */
    public ExtraColorScheme(ColorScheme colorScheme, ColorMap colorMap){
        this.colorScheme = colorScheme;
        this.colorMap = colorMap;
    }

    /**
     * 
     * Duplicate object.<br>
     *
     * @return a copy of this object.
     */
    public final ExtraColorScheme copy()
    {
        // Builds a deep copy by copying each part, so both parts must be non-null.
        return new ExtraColorScheme(colorScheme.copy(), colorMap.copy());
    }
    
    @Override
    public Object clone(){
        // Returns a deep copy through copy() rather than Object.clone, so no
        // CloneNotSupportedException can arise.
        return copy();
    }
    
    @Override
    public boolean equals(Object obj){
        // Equality requires both parts to be equal by their own equals. colorScheme must be
        // non-null here.
        if(obj instanceof ExtraColorScheme){
            ExtraColorScheme extraColorScheme = (ExtraColorScheme) obj;
            if(colorScheme.equals(extraColorScheme.colorScheme)
                    && colorMap.equals(extraColorScheme.colorMap))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Combines both parts with the usual 31 multiplier and treats a null part as 0. With both
        // parts null the hash is 31 * 31 = 961.
        final int result = 31 + ((colorMap == null) ? 0 : colorMap.hashCode());
        return 31 * result + ((colorScheme == null) ? 0 : colorScheme.hashCode());
    }
    
}
