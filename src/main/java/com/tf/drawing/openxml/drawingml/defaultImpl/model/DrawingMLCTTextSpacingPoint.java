package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

/**
 * The DrawingML element CT_TextSpacingPoint; fields as its importer fills them.
 */
public class DrawingMLCTTextSpacingPoint extends DrawingMLObject {
    public DrawingMLSTTextSpacingPoint val;
}
