package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_AdjAngle: a literal value or the name of a shape guide that gives it.
 */
public class DrawingMLSTAdjAngle implements Serializable {

    public DrawingMLSTAngle angle;

    public String geomGuideName;

    public static DrawingMLSTAdjAngle parse(String text) {
        DrawingMLSTAdjAngle ret = new DrawingMLSTAdjAngle();
        String t = text.trim();
        if (t.matches("-?\\d+")) {
            ret.angle = DrawingMLSTAngle.parse(t);
        } else {
            ret.geomGuideName = t;
        }
        return ret;
    }
}
