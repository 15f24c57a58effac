package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_OfficeArtExtensionList; fields as its importer fills them.
 */
public class DrawingMLCTOfficeArtExtensionList extends DrawingMLObject {
    public DrawingMLEGOfficeArtExtensionList _EG_OfficeArtExtensionList;

}
