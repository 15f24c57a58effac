package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_Backdrop; fields as its importer fills them.
 */
public class DrawingMLCTBackdrop extends DrawingMLObject {
    public DrawingMLCTPoint3D anchor;
    public DrawingMLCTVector3D norm;
    public DrawingMLCTVector3D up;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
