/*
 * Builds an ellipse inscribed in the bounds rectangle as both the fill and the outline path; it
 * has no separate stroke path.
 */
package com.tf.drawing;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.Ellipse2D;
import juvu.awt.geom.GeneralPath;

class EllipseImpl
    extends ShapePath {

    @Override
    public final GeneralPath getFillPath(IShape shape, Rectangle r) {
        return PathPool.obtain(new Ellipse2D.Double(r.x, r.y, r.width, r.height));
    }

    @Override
    public final GeneralPath getStrokePath(IShape shape, Rectangle r) {
        // With null here, createPath returns the outline path alone.
        return null;
    }

    @Override
    public final GeneralPath getOutlinePath(IShape shape, Rectangle r) {
        return getFillPath(shape, r);
    }
}
