package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GraphicalObject; fields as its importer fills them.
 */
public class DrawingMLCTGraphicalObject extends DrawingMLObject {
    public DrawingMLCTGraphicalObjectData graphicData;
}
