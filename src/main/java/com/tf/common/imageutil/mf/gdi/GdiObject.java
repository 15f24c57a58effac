package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;

/**
 * A GdiObject is an object that can be selected into a GdiContext and applied
 * to the paints used for drawing.
 */
public interface GdiObject extends Cloneable {

    /**
     * Get the color table of this gdi object
     * @return  color table of that gdi object
     * {@link com.tf.common.imageutil.metafile.data.ArgbColor}
     * if it has no color table we can return null
     */
    public abstract ArgbColor getColorTable();

    /**
     * Applies the properties of this gdi object to the paints of the holder
     * and to the current gdi context.
     *
     * @param painters the holder of the paints used for drawing.
     * @param env The currently valid gdi context.
     */
    public abstract void apply(CanvasPaintHolder painters, GdiContext env);
    
    public abstract double getWidth();
    
    public Object clone();
}
