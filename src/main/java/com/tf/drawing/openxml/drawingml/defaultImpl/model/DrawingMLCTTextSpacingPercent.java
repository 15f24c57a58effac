package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * The DrawingML element CT_TextSpacingPercent; fields as its importer fills them.
 */
public class DrawingMLCTTextSpacingPercent extends DrawingMLObject {
    public DrawingMLSTTextSpacingPercent val;
}
