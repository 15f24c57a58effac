/*
 * Models a reflection effect as parsed attribute values. Every field has a reference type, so null
 * marks a value the importer did not set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * The DrawingML element CT_ReflectionEffect; fields as its importer fills them.
 */
public class DrawingMLCTReflectionEffect extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate blurRad;
    /**
     * stA, stPos, endA and endPos all share the positive fixed percentage type.
     */
    public DrawingMLSTPositiveFixedPercentage stA;
    public DrawingMLSTPositiveFixedPercentage stPos;
    public DrawingMLSTPositiveFixedPercentage endA;
    public DrawingMLSTPositiveFixedPercentage endPos;
    public DrawingMLSTPositiveCoordinate dist;
    /**
     * dir and fadeDir use the positive fixed-angle type, while kx and ky below use the fixed-angle
     * type.
     */
    public DrawingMLSTPositiveFixedAngle dir;
    public DrawingMLSTPositiveFixedAngle fadeDir;
    public DrawingMLSTPercentage sx;
    public DrawingMLSTPercentage sy;
    public DrawingMLSTFixedAngle kx;
    public DrawingMLSTFixedAngle ky;
    /**
     * Kept as a raw string; nothing in this class maps it to a constant.
     */
    public String algn;
    /**
     * A boxed Boolean keeps three states: true, false, or null when absent.
     */
    public Boolean rotWithShape;
}
