package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_GroupShapeProperties; fields as its importer fills them.
 */
public class DrawingMLCTGroupShapeProperties extends DrawingMLObject {
    public DrawingMLCTGroupTransform2D xfrm;
    public DrawingMLEGFillProperties _EG_FillProperties;
    public DrawingMLEGEffectProperties _EG_EffectProperties;
    public DrawingMLCTScene3D scene3d;
    public DrawingMLCTOfficeArtExtensionList extLst;
    public String bwMode;
}
