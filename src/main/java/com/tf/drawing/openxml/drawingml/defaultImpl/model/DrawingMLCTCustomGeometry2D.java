package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_CustomGeometry2D; fields as its importer fills them.
 */
public class DrawingMLCTCustomGeometry2D extends DrawingMLObject {
    public DrawingMLCTGeomRect rect;
    public DrawingMLCTPath2DList pathLst;
    public DrawingMLCTGeomGuideList avLst;
    public DrawingMLCTGeomGuideList gdLst;
    public DrawingMLCTAdjustHandleList ahLst;
    public DrawingMLCTConnectionSiteList cxnLst;
}
