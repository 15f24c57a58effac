package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GraphicalObjectFrameLocking; fields as its importer fills them.
 */
public class DrawingMLCTGraphicalObjectFrameLocking extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
    public boolean noGrp;
    public boolean noDrilldown;
    public boolean noSelect;
    public boolean noChangeAspect;
    public boolean noMove;
    public boolean noResize;
}
