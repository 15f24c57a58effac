package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_GeomGuideList; fields as its importer fills them.
 */
public class DrawingMLCTGeomGuideList extends DrawingMLObject {
    public ArrayList<DrawingMLCTGeomGuide> gds = new ArrayList<DrawingMLCTGeomGuide>();
}
