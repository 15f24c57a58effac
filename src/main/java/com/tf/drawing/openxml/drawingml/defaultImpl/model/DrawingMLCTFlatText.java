package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * The DrawingML element CT_FlatText; fields as its importer fills them.
 */
public class DrawingMLCTFlatText extends DrawingMLObject {
    public DrawingMLSTCoordinate z;
}
