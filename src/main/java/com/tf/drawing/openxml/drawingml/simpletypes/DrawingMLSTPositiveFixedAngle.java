/*
 * Wraps an angle in 60000ths of a degree. parse builds it from text, and setValue writes an
 * integer into the wrapped angle.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPositiveFixedAngle implements Serializable {
    private static final long serialVersionUID = 3373311594269635841L;
    
    public DrawingMLSTAngle value = null;
    
    public static DrawingMLSTPositiveFixedAngle parse (String text) {
        DrawingMLSTPositiveFixedAngle ret = new DrawingMLSTPositiveFixedAngle();
        ret.value = DrawingMLSTAngle.parse(text);
        return ret;
    }
    
    /**
     * Creates the inner angle only when none exists. A null argument still leaves a wrapper whose
     * value is null.
     */
    public final void setValue (Integer value) {
        if (this.value == null) {
            this.value = new DrawingMLSTAngle();
        }
        this.value.value = value;
    }
}
