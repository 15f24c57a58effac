package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_CustomColorList; fields as its importer fills them.
 */
public class DrawingMLCTCustomColorList extends DrawingMLObject {
    public ArrayList<DrawingMLCTCustomColor> custClrs = new ArrayList<DrawingMLCTCustomColor>();
}
