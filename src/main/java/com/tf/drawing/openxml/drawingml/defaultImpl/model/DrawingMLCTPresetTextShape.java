package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PresetTextShape; fields as its importer fills them.
 */
public class DrawingMLCTPresetTextShape extends DrawingMLObject {
    public DrawingMLCTGeomGuideList avLst;
    public String prst;
}
