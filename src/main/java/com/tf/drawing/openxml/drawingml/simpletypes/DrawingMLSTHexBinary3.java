/*
 * Wraps a three-byte HexBinary, which holds six hex digits. It can be built from text through
 * parse or from an int through setFromInt.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

import java.io.Serializable;

/**
 * Three-byte hex binary value.
 */
public class DrawingMLSTHexBinary3 implements Serializable {
    private static final long serialVersionUID = -1174826039595779964L;

    public HexBinary value = null;
    
    /**
     * Text shorter than six digits gets trailing zeros from setValue, so "FF" becomes "FF0000".
     * Longer or null text leaves the inner value null.
     */
    public static DrawingMLSTHexBinary3 parse (String s) {
        DrawingMLSTHexBinary3 ret = new DrawingMLSTHexBinary3();
        HexBinary v = new HexBinary(3);
        v.setValue(s);
        ret.value = v;
        return ret;
    }
    
    /**
     * Pads with leading zeros so the number keeps its size, so 255 becomes "0000ff" in lowercase.
     * A value that needs more than six digits is only logged, and the new HexBinary keeps a null
     * value.
     */
    public final void setFromInt (int v) {
        HexBinary hb = new HexBinary(3);
        value = hb;
        try {
            String s = Integer.toString(v, 16);
            if (s.length() <= hb.digitCount) {
                String padded = s;
                for (int i = 0; i < (hb.digitCount - s.length()); i++) {
                    padded = "0"+padded;
                }
                hb.value = padded;
            } else {
                throw new Exception("Invalid input value");
            }
        } catch (Exception e) {
            TFLog.debug(Category.DRAWING, e.getMessage(), e);
        }
    }
}
