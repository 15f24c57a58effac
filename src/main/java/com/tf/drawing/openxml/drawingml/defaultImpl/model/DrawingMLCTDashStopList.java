package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_DashStopList; fields as its importer fills them.
 */
public class DrawingMLCTDashStopList extends DrawingMLObject {
    public ArrayList<DrawingMLCTDashStop> dss = new ArrayList<DrawingMLCTDashStop>();
}
