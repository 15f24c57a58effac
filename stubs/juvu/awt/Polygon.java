// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Rectangle2D;

/** A closed polygon with integer vertices, filled by the even-odd rule. */
public class Polygon implements Shape {
    public int npoints;
    public int[] xpoints;
    public int[] ypoints;

    public Polygon() {
        xpoints = new int[4];
        ypoints = new int[4];
    }

    public void addPoint(int x, int y) {
        if (npoints == xpoints.length) {
            xpoints = java.util.Arrays.copyOf(xpoints, npoints * 2 + 1);
            ypoints = java.util.Arrays.copyOf(ypoints, npoints * 2 + 1);
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
    }

    private GeneralPath toPath() {
        GeneralPath p = new GeneralPath(PathIterator.WIND_EVEN_ODD, npoints + 1);
        for (int i = 0; i < npoints; i++) {
            if (i == 0) {
                p.moveTo(xpoints[i], ypoints[i]);
            } else {
                p.lineTo(xpoints[i], ypoints[i]);
            }
        }
        // With no points the path stays empty here, while AWT's Polygon iterator still yields one
        // close segment for an empty polygon.
        if (npoints > 0) {
            p.closePath();
        }
        return p;
    }

    @Override
    public Rectangle getBounds() {
        if (npoints == 0) {
            return new Rectangle();
        }
        int x1 = xpoints[0], y1 = ypoints[0], x2 = x1, y2 = y1;
        for (int i = 1; i < npoints; i++) {
            x1 = Math.min(x1, xpoints[i]);
            x2 = Math.max(x2, xpoints[i]);
            y1 = Math.min(y1, ypoints[i]);
            y2 = Math.max(y2, ypoints[i]);
        }
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getBounds();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return toPath().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        return toPath().getPathIterator(t);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t, double flatness) {
        return getPathIterator(t);
    }
}
