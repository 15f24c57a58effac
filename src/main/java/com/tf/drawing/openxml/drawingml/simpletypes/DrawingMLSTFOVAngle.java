package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_FOVAngle: a camera field of view, an ST_Angle of 0 to 180 degrees.
 */
public class DrawingMLSTFOVAngle implements Serializable {

    public DrawingMLSTAngle value = null;

    public static DrawingMLSTFOVAngle parse(String text) {
        DrawingMLSTFOVAngle ret = new DrawingMLSTFOVAngle();
        ret.value = DrawingMLSTAngle.parse(text);
        return ret;
    }
}
