package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_TextSpacingPoint: line or paragraph spacing in hundredths of a point.
 */
public class DrawingMLSTTextSpacingPoint implements Serializable {

    public Integer value = null;

    public static DrawingMLSTTextSpacingPoint parse(String text) {
        DrawingMLSTTextSpacingPoint ret = new DrawingMLSTTextSpacingPoint();
        ret.value = Integer.parseInt(text.trim());
        return ret;
    }
}
