package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_GradientStopList; fields as its importer fills them.
 */
public class DrawingMLCTGradientStopList extends DrawingMLObject {
    public ArrayList<DrawingMLCTGradientStop> gss = new ArrayList<DrawingMLCTGradientStop>();

    public final void addGradientStop(DrawingMLCTGradientStop item) {
        gss.add(item);
    }
}
