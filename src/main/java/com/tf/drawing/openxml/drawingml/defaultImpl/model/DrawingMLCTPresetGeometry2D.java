package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PresetGeometry2D; fields as its importer fills them.
 */
public class DrawingMLCTPresetGeometry2D extends DrawingMLObject {
    public DrawingMLCTGeomGuideList avLst;
    public String prst;

}
