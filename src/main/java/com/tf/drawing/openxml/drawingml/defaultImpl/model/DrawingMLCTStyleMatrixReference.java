package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

/**
 * The DrawingML element CT_StyleMatrixReference; fields as its importer fills them.
 */
public class DrawingMLCTStyleMatrixReference extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTStyleMatrixColumnIndex idx;
}
