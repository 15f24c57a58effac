/*
 * Point2D that stores its position in the triangulator's input alongside its coordinates, so
 * clipped ears can be reported as input indices. Equality against another IndexedPoint2D compares
 * that index alone.
 */
package com.tf.drawing.geom3d;

import juvu.awt.geom.Point2D;

final class IndexedPoint2D extends Point2D {

     int index;
     double coordX; // x
     double coordY; // y
    public IndexedPoint2D(EarClipTriangulator owner, int index, double x, double y) {
        super();
        this.owner = owner;
        this.index = index;
        this.coordX = x;
        this.coordY = y;
    }

    @Override
    public final double getX() {
        return coordX;
    }

    @Override
    public final void setLocation(double xpos, double ypos) {
        coordX = xpos;
        coordY = ypos;
    }

    @Override
    public final double getY() {
        return coordY;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof IndexedPoint2D) {
            // Two points with equal coordinates but different indices are unequal.
            return index == ((IndexedPoint2D)o).index;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public final String toString() {
        return "IndexedPoint2D: " + index + "[" + coordX + ", " + coordY + "]";
    }
    final EarClipTriangulator owner;
}
