package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_ConnectionSiteList; fields as its importer fills them.
 */
public class DrawingMLCTConnectionSiteList extends DrawingMLObject {
    public ArrayList<DrawingMLCTConnectionSite> cxns = new ArrayList<DrawingMLCTConnectionSite>();
}
