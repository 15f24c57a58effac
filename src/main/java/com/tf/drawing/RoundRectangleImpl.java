/*
 * Builds a rounded rectangle over the bounds, taking its corner radius from the shape's first
 * adjust value; the outline equals the fill, with no stroke.
 */
package com.tf.drawing;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.RoundRectangle2D;
import juvu.awt.geom.GeneralPath;

class RoundRectangleImpl
    extends ShapePath {

    @Override
    public final GeneralPath getFillPath(IShape shape, Rectangle r) {
        CoordinateSpace coordSpace = shape.getCoordinateSpace();
        double shortSide = Math.min(r.width, r.height);

        double rx = coordSpace.scaleX(shape.getAdjustValue(0), shortSide);
        // RoundRectangle2D takes arc diameters, so the radius is doubled: rx 6 gives a 12 by 12
        // corner arc.
        return PathPool.obtain(new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, rx * 2.0,
            rx * 2.0));
    }

    @Override
    public final GeneralPath getStrokePath(IShape shape, Rectangle r) {
        return null;
    }

    @Override
    public final GeneralPath getOutlinePath(IShape shape, Rectangle r) {
        return getFillPath(shape, r);
    }
}
