/*
 * Delegates all parsing to DrawingMLSTAngle.parse, passing the text unchanged, and keeps the
 * result in value; this class adds no handling of its own.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_FixedAngle: an ST_Angle between -90 and 90 degrees.
 */
public class DrawingMLSTFixedAngle implements Serializable {

    public DrawingMLSTAngle value = null;

    public static DrawingMLSTFixedAngle parse(String text) {
        DrawingMLSTFixedAngle ret = new DrawingMLSTFixedAngle();
        ret.value = DrawingMLSTAngle.parse(text);
        return ret;
    }
}
