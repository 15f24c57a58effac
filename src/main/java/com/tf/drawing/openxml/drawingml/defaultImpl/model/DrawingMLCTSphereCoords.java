package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The DrawingML element CT_SphereCoords; fields as its importer fills them.
 */
public class DrawingMLCTSphereCoords extends DrawingMLObject {
    public DrawingMLSTPositiveFixedAngle lat;
    public DrawingMLSTPositiveFixedAngle lon;
    public DrawingMLSTPositiveFixedAngle rev;
}
