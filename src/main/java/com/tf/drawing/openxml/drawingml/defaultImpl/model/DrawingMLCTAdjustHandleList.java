package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_AdjustHandleList; fields as its importer fills them.
 */
public class DrawingMLCTAdjustHandleList extends DrawingMLObject {
    public ArrayList<DrawingMLCTAdjustHandleListChoice> _CT_AdjustHandleListChoices = new ArrayList<DrawingMLCTAdjustHandleListChoice>();
}
