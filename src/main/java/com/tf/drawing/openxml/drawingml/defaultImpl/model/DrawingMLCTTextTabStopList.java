package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_TextTabStopList; fields as its importer fills them.
 */
public class DrawingMLCTTextTabStopList extends DrawingMLObject {
    public ArrayList<DrawingMLCTTextTabStop> tabs = new ArrayList<DrawingMLCTTextTabStop>();
}
