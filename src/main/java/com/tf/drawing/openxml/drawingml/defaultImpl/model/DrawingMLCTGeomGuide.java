package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GeomGuide; fields as its importer fills them.
 */
public class DrawingMLCTGeomGuide extends DrawingMLObject {
    public String name;
    public String fmla;
}
