// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Rectangle2D;

/** A geometric outline: its bounds, its path and a rectangle test. */
public interface Shape {
    Rectangle getBounds();

    Rectangle2D getBounds2D();

    boolean intersects(double x, double y, double w, double h);

    boolean intersects(Rectangle2D r);

    PathIterator getPathIterator(AffineTransform at);

    PathIterator getPathIterator(AffineTransform at, double flatness);
}
