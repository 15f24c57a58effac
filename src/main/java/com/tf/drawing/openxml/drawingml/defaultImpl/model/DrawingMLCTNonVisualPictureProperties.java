package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_NonVisualPictureProperties; fields as its importer fills them.
 */
public class DrawingMLCTNonVisualPictureProperties extends DrawingMLObject {
    public DrawingMLCTPictureLocking picLocks;
    public Boolean preferRelativeResize;

    public DrawingMLCTOfficeArtExtensionList extLst;
}
