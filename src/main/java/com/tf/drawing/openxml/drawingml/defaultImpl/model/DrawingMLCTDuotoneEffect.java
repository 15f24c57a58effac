package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_DuotoneEffect; fields as its importer fills them.
 */
public class DrawingMLCTDuotoneEffect extends DrawingMLObject {
    public ArrayList<DrawingMLEGColorChoice> _EG_ColorChoices = new ArrayList<DrawingMLEGColorChoice>();
}
