/*
 * Models a colour given by three percentage fields r, g and b, plus an ordered list of colour
 * transforms.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import java.util.ArrayList;

/**
 * a:scrgbClr.
 */
public class DrawingMLCTScRgbColor extends DrawingMLObject {
    public DrawingMLSTPercentage r;
    public DrawingMLSTPercentage g;
    public DrawingMLSTPercentage b;
    /**
     * Created empty with each instance rather than left null.
     */
    public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

    /**
     * Appends at the end; the list keeps insertion order and any duplicates or nulls.
     */
    public final void addColorTransform(DrawingMLEGColorTransform transform) {
        _EG_ColorTransforms.add(transform);
    }
}
