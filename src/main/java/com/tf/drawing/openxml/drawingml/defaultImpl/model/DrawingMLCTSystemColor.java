/*
 * Models a colour named by a string, with a second three-byte hex value in lastClr and ordered
 * colour transforms.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import java.util.ArrayList;

/**
 * a:sysClr.
 */
public class DrawingMLCTSystemColor extends DrawingMLObject {
    public String val;
    /**
     * Stored apart from val, so the name string and the hex value are both kept.
     */
    public DrawingMLSTHexBinary3 lastClr;
    public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

    /**
     * Appends at the end in call order; duplicates stay.
     */
    public final void addColorTransform(DrawingMLEGColorTransform transform) {
        _EG_ColorTransforms.add(transform);
    }
}
