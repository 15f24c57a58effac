/*
 * Holds a pen's style, width and color for metafile drawing; subclasses supply clone. The width
 * stays in logical units and becomes device units only when toDeviceThickness is called with a
 * GdiContext.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.ArgbColor;

public abstract class AbstractGdiPen implements GdiObject{

    protected ArgbColor color;

    protected int style = 0;

    protected double thickness = 1;
    
    /**
     * Passes the stored logical width through the context's convertWidth, so a zero width given to
     * the constructor arrives here as 1.
     */
    public final double toDeviceThickness(GdiContext context) {
        double size = thickness;
        return context.convertWidth(size);
    }

    @Override
    public final ArgbColor getColorTable() {
        return color;
    }

    public AbstractGdiPen(int style, double thickness, ArgbColor color) {
        // A zero width is replaced by 1, so getWidth never returns zero.
        if(thickness == 0){
            this.thickness = 1;
        } else {
            this.thickness = thickness;
        }
        
        this.style = style;
        this.color = color;
    }

    @Override
    public final double getWidth() {
        return thickness;
    }

    public final int getStyle() {
        return style;
    }

    @Override
    public abstract Object clone();
    
    public final boolean isNullPen() {
        return style == 5;
    }

    @Override
    public final String toString() {
        return "GDIPen: [Color:" + color + "\tStyle: " + style + "\tThikckness: " + thickness + "]";
    }
}
