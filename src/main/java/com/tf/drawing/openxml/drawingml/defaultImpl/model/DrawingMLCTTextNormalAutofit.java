package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * The DrawingML element CT_TextNormalAutofit; fields as its importer fills them.
 */
public class DrawingMLCTTextNormalAutofit extends DrawingMLObject {
    public DrawingMLSTTextFontScalePercent fontScale;
    public DrawingMLSTTextSpacingPercent lnSpcReduction;
}
