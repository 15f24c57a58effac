package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;

/**
 * Hex string kept at a fixed number of digits.
 */
public class HexBinary implements Serializable {
    private static final long serialVersionUID = 6321344896303268534L;
    
    /** string representation of value */
    public String           value = null;

    /** number of hex digits of value */
    public int                 digitCount;
    
    /** Shorter input is padded with trailing zeros; longer input is rejected. */
    public final void setValue (String s) {
        if (s != null) {
            if (s.length() == digitCount) {
                value = s;
            } else if (s.length() < digitCount) {
                StringBuilder sb = new StringBuilder(s);
                // Pads on the right: "FF" with six digits becomes "FF0000".
                for (int i = 0; i < (digitCount - s.length()); i++) {
                    sb.append('0');
                }
                value = sb.toString();
            } else {
                // Over-long input is only logged; value keeps whatever it held before. Null input
                // is ignored the same way.
                TFLog.debug(Category.DRAWING, "Invalid input value : "+s);
            }
            
        }
    }
    
    public final int toInt () {
        // Throws NumberFormatException if value is null or not hex.
        return Integer.parseInt(value, 16);
    }
    
    /**
     * Two hex digits per byte, so HexBinary(3) keeps six digits.
     */
    public HexBinary(int bytes) {
        super();
        
        digitCount = bytes * 2;
    }
}
