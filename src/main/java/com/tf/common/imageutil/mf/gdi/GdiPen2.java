package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.data.Color2;

public abstract class GdiPen2 implements GdiObject{

    protected Color2 color;

    protected int style = 0;

    protected double thickness = 1;
    
    public final double toDeviceThickness(GdiContext context) {
        double size = thickness;
        return context.convertWidth(size);
    }

    @Override
    public final Color2 getColorTable() {
        return color;
    }

    public GdiPen2(int style, double thickness, Color2 color) {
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
