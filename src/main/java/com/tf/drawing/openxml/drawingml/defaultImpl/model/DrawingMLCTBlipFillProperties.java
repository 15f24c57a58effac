package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_BlipFillProperties; fields as its importer fills them.
 */
public class DrawingMLCTBlipFillProperties extends DrawingMLObject {
    public DrawingMLCTBlip blip;
    public DrawingMLEGFillModeProperties _EG_FillModeProperties;
    public DrawingMLCTRelativeRect srcRect;
    public int dpi;
    public boolean rotWithShape;
}
