package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_GraphicalObjectData; fields as its importer fills them.
 */
public class DrawingMLCTGraphicalObjectData extends DrawingMLObject {
    public String uri;
    public ArrayList<DrawingMLObject> objects = new ArrayList<DrawingMLObject>();
}
