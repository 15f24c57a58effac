/*
 * Models a transform effect as six values, two percentages, two fixed angles and two coordinates,
 * each null until the importer sets it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * The DrawingML element CT_TransformEffect; fields as its importer fills them.
 */
public class DrawingMLCTTransformEffect extends DrawingMLObject {
    /**
     * sx and sy share the percentage type; kx and ky use fixed angles; tx and ty use coordinates.
     */
    public DrawingMLSTPercentage sx;
    public DrawingMLSTPercentage sy;
    public DrawingMLSTFixedAngle kx;
    public DrawingMLSTFixedAngle ky;
    /**
     * Being reference types, any of these may be null independently of the others.
     */
    public DrawingMLSTCoordinate tx;
    public DrawingMLSTCoordinate ty;
}
