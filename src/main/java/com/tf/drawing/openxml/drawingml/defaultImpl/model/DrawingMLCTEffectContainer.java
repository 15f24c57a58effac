package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_EffectContainer; fields as its importer fills them.
 */
public class DrawingMLCTEffectContainer extends DrawingMLObject {
    public String type;
    public String name;
    public ArrayList<DrawingMLEGEffect> _EG_Effects = new ArrayList<DrawingMLEGEffect>();
}
