// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing and its uig.apuche.harmony helpers, no registry serves it): written from its callers in this app.
package uig.apuche.harmony.awt.gl;

import juvu.awt.Shape;
import juvu.awt.geom.FlatteningPathIterator;
import juvu.awt.geom.PathIterator;

/** How a shape's outline meets a rectangle. */
public final class Crossing {
    /** Returned when the outline passes through the rectangle. */
    public static final int CROSSING = 255;

    private Crossing() {
    }

    /**
     * CROSSING when an edge of the flattened outline meets the rectangle; otherwise the signed
     * count of edges crossed by a ray from the rectangle's centre (the winding number there).
     */
    public static int intersectShape(Shape s, double x, double y, double w, double h) {
        if (!s.getBounds2D().intersects(x, y, w, h)) {
            return 0;
        }
        double px = x + w / 2, py = y + h / 2;
        int winding = 0;
        PathIterator it = new FlatteningPathIterator(s.getPathIterator(null), 0.25);
        double[] c = new double[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            double nx = c[0], ny = c[1];
            if (type == PathIterator.SEG_MOVETO) {
                winding += edge(lastX, lastY, startX, startY, px, py);
                if (meets(lastX, lastY, startX, startY, x, y, w, h)) {
                    return CROSSING;
                }
                startX = lastX = nx;
                startY = lastY = ny;
            } else {
                if (type == PathIterator.SEG_CLOSE) {
                    nx = startX;
                    ny = startY;
                }
                if (meets(lastX, lastY, nx, ny, x, y, w, h)) {
                    return CROSSING;
                }
                winding += edge(lastX, lastY, nx, ny, px, py);
                lastX = nx;
                lastY = ny;
            }
            it.next();
        }
        if (meets(lastX, lastY, startX, startY, x, y, w, h)) {
            return CROSSING;
        }
        return winding + edge(lastX, lastY, startX, startY, px, py);
    }

    /** True for a crossing count that means inside under the even-odd rule. */
    public static boolean isInsideEvenOdd(int count) {
        return (count & 1) != 0;
    }

    /** +1 or -1 when the edge crosses the horizontal ray to the right of (px, py), else 0. */
    private static int edge(double x0, double y0, double x1, double y1, double px, double py) {
        if ((y0 <= py) == (y1 <= py)) {
            return 0;
        }
        double cx = x0 + (py - y0) * (x1 - x0) / (y1 - y0);
        return cx > px ? (y1 > y0 ? 1 : -1) : 0;
    }

    /** True when the segment has a point inside the open rectangle (clipped against each side). */
    private static boolean meets(double x0, double y0, double x1, double y1, double x, double y, double w, double h) {
        double t0 = 0, t1 = 1;
        double dx = x1 - x0, dy = y1 - y0;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {x0 - x, x + w - x0, y0 - y, y + h - y0};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] <= 0) {
                    return false;
                }
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
            }
        }
        return t0 < t1;
    }
}
