/*
 * Returns the bounds rectangle, obtained from the path pool, as fill and outline; there is no
 * stroke path.
 */
package com.tf.drawing;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

class RectangleImpl
    extends ShapePath {

    @Override
    public final GeneralPath getFillPath(IShape shape, Rectangle r) {
        return PathPool.obtain(r);
    }

    @Override
    public final GeneralPath getStrokePath(IShape shape, Rectangle r) {
        // createPath therefore returns only the outline.
        return null;
    }

    @Override
    public final GeneralPath getOutlinePath(IShape shape, Rectangle r) {
        return PathPool.obtain(r);
    }
}
