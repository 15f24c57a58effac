package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:sp3d.
 */
public class DrawingMLCTShape3D extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
}
