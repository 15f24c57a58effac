package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_Percentage: a percentage in thousandths of a percent (50000 is 50%). The text form may also
 * be written with a percent sign ("50%").
 */
public class DrawingMLSTPercentage implements Serializable {

    public Integer value = null;

    public static DrawingMLSTPercentage parse(String text) {
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        String t = text.trim();
        if (t.endsWith("%")) {
            ret.value = Math.round(Float.parseFloat(t.substring(0, t.length() - 1)) * 1000f);
        } else {
            ret.value = Integer.parseInt(t);
        }
        return ret;
    }

    /** The percentage as a fraction: 50000 gives 0.5. */
    public final float toFraction() {
        return value.intValue() / 100000f;
    }
}
