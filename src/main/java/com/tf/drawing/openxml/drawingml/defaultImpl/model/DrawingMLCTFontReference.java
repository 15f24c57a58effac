package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

/**
 * The DrawingML element CT_FontReference; fields as its importer fills them.
 */
public class DrawingMLCTFontReference extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTFontCollectionIndex idx;
}
