package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ConnectorLocking; fields as its importer fills them.
 */
public class DrawingMLCTConnectorLocking extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
}
