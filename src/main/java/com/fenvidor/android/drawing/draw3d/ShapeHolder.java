package com.fenvidor.android.drawing.draw3d;

import com.tf.drawing.IShape;

/**
 * a holder of a shape.
 */
public final class ShapeHolder {
    /** the shape. */
    public IShape shape;

    /**
     * create a object with IShape.
     * 
     * @param shape
     *            the shape to hold
     */
    public ShapeHolder(IShape shape) {
        // Stores the reference; the shape is neither copied nor checked for null.
        this.shape = shape;
    }

}
