package com.tf.drawing;

/**
 * Where a shape sits: a rectangle in its container (RectangularBounds), in its group (ChildBounds)
 * or a host's own placement. Bounds are copied with the shape.
 */
public interface ShapeBounds extends Cloneable {

    Object clone();
}
