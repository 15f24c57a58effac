package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ObjectStyleDefaults; fields as its importer fills them.
 */
public class DrawingMLCTObjectStyleDefaults extends DrawingMLObject {
    public DrawingMLCTDefaultShapeDefinition spDef;
    public DrawingMLCTDefaultShapeDefinition lnDef;
    public DrawingMLCTDefaultShapeDefinition txDef;

    public DrawingMLCTOfficeArtExtensionList extLst;
}
