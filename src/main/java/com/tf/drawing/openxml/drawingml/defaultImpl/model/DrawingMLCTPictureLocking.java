package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_PictureLocking; fields as its importer fills them.
 */
public class DrawingMLCTPictureLocking extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
    public boolean noCrop;
    public Boolean noChangeAspect;
}
