package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * The DrawingML element CT_Connection; fields as its importer fills them.
 */
public class DrawingMLCTConnection extends DrawingMLObject {
    public DrawingMLSTDrawingElementId id;
    public int idx;
}
