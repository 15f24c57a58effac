/*
 * Serves as the base for shape geometry: each subclass returns fill, stroke and outline paths for
 * a bounds rectangle, and createPath joins outline and stroke into one path. Shared static
 * instances cover the rectangle, rounded rectangle, line, ellipse and arc shapes.
 */
package com.tf.drawing;

import java.io.Serializable;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.GeneralPath;

public abstract class ShapePath
    implements Serializable {
    
    public abstract GeneralPath getFillPath(IShape shape, Rectangle bounds);

    public abstract GeneralPath getStrokePath(IShape shape, Rectangle bounds);

    public abstract GeneralPath getOutlinePath(IShape shape, Rectangle bounds);
    
    /**
     * Joins the outline path and the stroke path; the stroke path is
     * given back to the pool once appended.
     */
    public final GeneralPath createPath(IShape shape, Rectangle bounds) {
        GeneralPath outlinePath = getOutlinePath(shape, bounds);
        GeneralPath strokePath = getStrokePath(shape, bounds);

        if (outlinePath != null) {
            if (strokePath != null) {
                // Passing false keeps the stroke as a separate subpath instead of joining it to
                // the outline's last point.
                outlinePath.append(strokePath, false);
                PathPool.release(strokePath);
            }
            return outlinePath;
        } else {
            // With no outline, the stroke path is returned as it is, or null if both are null; a
            // line gives only its stroke here.
            return strokePath;
        }
    }

    /**
     * Rectangle
     */
    public static final ShapePath rectangle = new RectangleImpl();

    /**
     * Round Rectangle
     */
    public static final ShapePath roundRectangle = new RoundRectangleImpl();

    /**
     * Line
     */
    public static final ShapePath line = new LineImpl();

    /**
     * Ellipse
     */
    public static final ShapePath ellipse = new EllipseImpl();

    /**
     * Arc
     */
    public static final ArcPath arc = new ArcPath();
}
