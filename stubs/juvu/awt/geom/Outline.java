// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import java.util.ArrayList;
import java.util.List;
import juvu.awt.Shape;

/** Point and rectangle tests on the flattened outline of a shape (shared by the shape classes). */
final class Outline {
    private Outline() {
    }

    /** Flattens the path into closed polygons, each as x, y pairs. */
    static List<double[]> polygons(PathIterator it) {
        List<double[]> result = new ArrayList<>();
        FlatteningPathIterator flat = new FlatteningPathIterator(it, 0.25);
        double[] c = new double[6];
        double[] poly = new double[16];
        int n = 0;
        while (!flat.isDone()) {
            int type = flat.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                if (n > 2) {
                    result.add(java.util.Arrays.copyOf(poly, n));
                }
                n = 0;
            }
            if (type != PathIterator.SEG_CLOSE) {
                if (poly.length < n + 2) {
                    poly = java.util.Arrays.copyOf(poly, poly.length * 2);
                }
                poly[n++] = c[0];
                poly[n++] = c[1];
            }
            flat.next();
        }
        if (n > 2) {
            result.add(java.util.Arrays.copyOf(poly, n));
        }
        return result;
    }

    /** Inside test by the path's winding rule (every polygon closed implicitly). */
    static boolean contains(PathIterator it, double x, double y) {
        int rule = it.getWindingRule();
        int winding = 0;
        for (double[] p : polygons(it)) {
            int n = p.length / 2;
            for (int i = 0; i < n; i++) {
                double x0 = p[2 * i], y0 = p[2 * i + 1];
                double x1 = p[2 * ((i + 1) % n)], y1 = p[2 * ((i + 1) % n) + 1];
                if ((y0 <= y) != (y1 <= y)) {
                    double cx = x0 + (y - y0) * (x1 - x0) / (y1 - y0);
                    if (cx > x) {
                        winding += y1 > y0 ? 1 : -1;
                    }
                }
            }
        }
        return rule == PathIterator.WIND_EVEN_ODD ? (winding & 1) != 0 : winding != 0;
    }

    /** True when the shape's interior or outline meets the rectangle. */
    static boolean intersects(Shape s, double x, double y, double w, double h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        Rectangle2D b = s.getBounds2D();
        if (b.getMaxX() < x || b.getMaxY() < y || b.getX() > x + w || b.getY() > y + h) {
            return false;
        }
        List<double[]> polys = polygons(s.getPathIterator(null));
        for (double[] p : polys) {
            int n = p.length / 2;
            for (int i = 0; i < n; i++) {
                double x0 = p[2 * i], y0 = p[2 * i + 1];
                double x1 = p[2 * ((i + 1) % n)], y1 = p[2 * ((i + 1) % n) + 1];
                if (Line2D.segmentIntersectsRect(x0, y0, x1, y1, x, y, w, h)) {
                    return true;
                }
            }
        }
        // No edge meets the rectangle: it is either wholly inside the shape or wholly outside.
        return contains(s.getPathIterator(null), x + w / 2, y + h / 2);
    }
}
