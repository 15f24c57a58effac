/*
 * Models a colour referenced by a name string, with colour transforms appended in call order
 * through addColorTransform.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:schemeClr.
 */
public class DrawingMLCTSchemeColor extends DrawingMLObject {
    public String val;
    /**
     * Starts empty for each instance, so it is never null unless reassigned.
     */
    public ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<DrawingMLEGColorTransform>();

    public final void addColorTransform(DrawingMLEGColorTransform transform) {
        _EG_ColorTransforms.add(transform);
    }
}
