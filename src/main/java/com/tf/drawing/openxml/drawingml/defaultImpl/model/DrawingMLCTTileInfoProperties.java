/*
 * Models the tiling of a picture fill with two coordinates, two percentages, and flip and
 * alignment strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * a:tile of a picture fill.
 */
public class DrawingMLCTTileInfoProperties extends DrawingMLObject {
    /**
     * tx and ty use the coordinate type, while sx and sy use the percentage type.
     */
    public DrawingMLSTCoordinate tx;
    public DrawingMLSTCoordinate ty;
    public DrawingMLSTPercentage sx;
    public DrawingMLSTPercentage sy;
    /**
     * flip and algn are raw strings with no validation here.
     */
    public String flip;
    public String algn;
}
