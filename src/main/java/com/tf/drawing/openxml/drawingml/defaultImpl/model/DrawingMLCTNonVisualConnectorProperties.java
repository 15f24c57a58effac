package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_NonVisualConnectorProperties; fields as its importer fills them.
 */
public class DrawingMLCTNonVisualConnectorProperties extends DrawingMLObject {
    public DrawingMLCTConnectorLocking cxnSpLocks;
    public DrawingMLCTConnection stCxn;
    public DrawingMLCTConnection endCxn;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
