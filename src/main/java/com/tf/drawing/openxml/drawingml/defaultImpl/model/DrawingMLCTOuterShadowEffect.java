/*
 * Holds an outer shadow: color choice, blur radius, distance, direction, the percentage pair sx
 * and sy, the angle pair kx and ky, alignment and a rotation flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * a:outerShdw.
 */
public class DrawingMLCTOuterShadowEffect extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public DrawingMLSTPositiveCoordinate blurRad;
    public DrawingMLSTPositiveCoordinate dist;
    public DrawingMLSTPositiveFixedAngle dir;
    public DrawingMLSTPercentage sx;
    public DrawingMLSTPercentage sy;
    public DrawingMLSTFixedAngle kx;
    public DrawingMLSTFixedAngle ky;
    public String algn;
    /**
     * A Boolean object, so it stays null when the attribute was not read.
     */
    public Boolean rotWithShape;
}
