package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_AdjCoordinate: a literal value or the name of a shape guide that gives it.
 */
public class DrawingMLSTAdjCoordinate implements Serializable {

    public DrawingMLSTCoordinate coordinate;

    public String geomGuideName;

    public static DrawingMLSTAdjCoordinate parse(String text) {
        DrawingMLSTAdjCoordinate ret = new DrawingMLSTAdjCoordinate();
        String t = text.trim();
        if (t.matches("-?\\d+")) {
            ret.coordinate = DrawingMLSTCoordinate.parse(t);
        } else {
            ret.geomGuideName = t;
        }
        return ret;
    }
}
