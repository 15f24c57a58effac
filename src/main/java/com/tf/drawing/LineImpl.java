/*
 * Draws a straight segment across the bounds as a stroke-only path.
 */
package com.tf.drawing;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

class LineImpl
    extends ShapePath {

    @Override
    public final GeneralPath getFillPath(IShape shape, Rectangle r) {
        return null;
    }

    @Override
    public final GeneralPath getStrokePath(IShape shape, Rectangle r) {
        GeneralPath path = PathPool.obtain();
        path.moveTo(r.x, r.y);
        // Width and height are offsets from the origin, so bounds (10, 20, 30, 40) give a segment
        // from (10, 20) to (40, 60).
        int endX = r.width;
        int endY = r.height;
        path.lineTo(r.x + endX, r.y + endY);
        return path;
    }

    @Override
    public final GeneralPath getOutlinePath(IShape shape, Rectangle r) {
        return null;
    }
}
