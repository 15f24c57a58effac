package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_OfficeArtExtension; fields as its importer fills them.
 */
public class DrawingMLCTOfficeArtExtension extends DrawingMLObject {
    public String uri;
}
