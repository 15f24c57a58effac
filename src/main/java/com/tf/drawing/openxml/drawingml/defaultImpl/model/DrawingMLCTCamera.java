package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * The DrawingML element CT_Camera; fields as its importer fills them.
 */
public class DrawingMLCTCamera extends DrawingMLObject {
    public DrawingMLCTSphereCoords rot;
    public String prst;
    public DrawingMLSTFOVAngle fov;
    public DrawingMLSTPositivePercentage zoom;
}
