/*
 * Reads an element id by trimming the text and parsing it as a long; " 5" gives 5, and a
 * non-integer throws NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

/**
 * ST_DrawingElementId: the id of a drawing element.
 */
public class DrawingMLSTDrawingElementId implements Serializable {

    public Long value = null;

    public static DrawingMLSTDrawingElementId parse(String text) {
        DrawingMLSTDrawingElementId ret = new DrawingMLSTDrawingElementId();
        ret.value = Long.parseLong(text.trim());
        return ret;
    }
}
