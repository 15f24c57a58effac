package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.*;

/**
 * The DrawingML element CT_AlphaBiLevelEffect; fields as its importer fills them.
 */
public class DrawingMLCTAlphaBiLevelEffect extends DrawingMLObject {
    public DrawingMLSTPositiveFixedPercentage thresh;

}
