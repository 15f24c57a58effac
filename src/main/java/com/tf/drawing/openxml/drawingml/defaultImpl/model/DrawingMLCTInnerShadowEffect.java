/*
 * An inner shadow: its color choice plus blur radius, distance and direction, each held as a
 * DrawingML simple-type value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The DrawingML element CT_InnerShadowEffect; fields as its importer fills them.
 */
public class DrawingMLCTInnerShadowEffect extends DrawingMLObject {
    /**
     * Null until a color is read.
     */
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTPositiveCoordinate blurRad;
    public DrawingMLSTPositiveCoordinate dist;
    public DrawingMLSTPositiveFixedAngle dir;
}
