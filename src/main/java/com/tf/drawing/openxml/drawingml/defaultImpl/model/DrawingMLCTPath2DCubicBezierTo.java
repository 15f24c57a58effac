package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_Path2DCubicBezierTo; fields as its importer fills them.
 */
public class DrawingMLCTPath2DCubicBezierTo extends DrawingMLObject {
    public ArrayList<DrawingMLCTAdjPoint2D> pts = new ArrayList<DrawingMLCTAdjPoint2D>();

    public final void addPoint(DrawingMLCTAdjPoint2D item) {
        pts.add(item);
    }
}
