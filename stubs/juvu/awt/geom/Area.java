// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import java.util.ArrayList;
import java.util.List;
import juvu.awt.Rectangle;
import juvu.awt.Shape;

/**
 * A region kept as a path. The chart code combines regions itself through the rules of
 * com.tf.awt.geom on the path field; bounds caches getBounds2D and is cleared when the path changes.
 */
public class Area implements Shape {
    public GeneralPath path;
    public Rectangle2D bounds;

    public Area(Shape s) {
        path = s instanceof Area ? (GeneralPath) ((Area) s).path.clone() : new GeneralPath(s);
    }

    /**
     * Keeps the part of this region that lies in other. The clipping is exact when either region
     * is one convex polygon (the split halves and clips the code builds); otherwise each polygon
     * of this region is clipped by the convex hull of the other.
     */
    public void intersect(Area other) {
        List<double[]> mine = Outline.polygons(path.getPathIterator(null));
        List<double[]> theirs = Outline.polygons(other.path.getPathIterator(null));
        List<double[]> subjects;
        double[] clip;
        if (theirs.size() == 1 && isConvex(theirs.get(0))) {
            subjects = mine;
            clip = theirs.get(0);
        } else if (mine.size() == 1 && isConvex(mine.get(0))) {
            subjects = theirs;
            clip = mine.get(0);
        } else {
            subjects = mine;
            clip = hull(theirs);
        }
        GeneralPath result = new GeneralPath(path.windingRule, 10);
        for (double[] subject : subjects) {
            double[] clipped = clipConvex(subject, clip);
            if (clipped.length >= 6) {
                result.moveTo((float) clipped[0], (float) clipped[1]);
                for (int i = 2; i < clipped.length; i += 2) {
                    result.lineTo((float) clipped[i], (float) clipped[i + 1]);
                }
                result.closePath();
            }
        }
        path = result;
        bounds = null;
    }

    @Override
    public Rectangle2D getBounds2D() {
        if (bounds == null) {
            bounds = path.getBounds2D();
        }
        return (Rectangle2D) bounds.clone();
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        return path.getPathIterator(t);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t, double flatness) {
        return path.getPathIterator(t, flatness);
    }

    private static double cross(double ox, double oy, double ax, double ay, double bx, double by) {
        return (ax - ox) * (by - oy) - (ay - oy) * (bx - ox);
    }

    private static boolean isConvex(double[] p) {
        int n = p.length / 2;
        int sign = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n, k = (i + 2) % n;
            double c = cross(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], p[2 * k], p[2 * k + 1]);
            if (c != 0) {
                int s = c > 0 ? 1 : -1;
                if (sign != 0 && s != sign) {
                    return false;
                }
                sign = s;
            }
        }
        return true;
    }

    /** Convex hull (monotone chain) of all points of the polygons. */
    private static double[] hull(List<double[]> polys) {
        List<double[]> pts = new ArrayList<>();
        for (double[] p : polys) {
            for (int i = 0; i < p.length; i += 2) {
                pts.add(new double[] {p[i], p[i + 1]});
            }
        }
        pts.sort((a, b) -> a[0] != b[0] ? java.lang.Double.compare(a[0], b[0]) : java.lang.Double.compare(a[1], b[1]));
        int n = pts.size();
        if (n < 3) {
            return new double[0];
        }
        double[][] h = new double[2 * n][];
        int k = 0;
        for (int i = 0; i < n; i++) {
            while (k >= 2 && cross(h[k - 2][0], h[k - 2][1], h[k - 1][0], h[k - 1][1], pts.get(i)[0], pts.get(i)[1]) <= 0) {
                k--;
            }
            h[k++] = pts.get(i);
        }
        for (int i = n - 2, lower = k + 1; i >= 0; i--) {
            while (k >= lower && cross(h[k - 2][0], h[k - 2][1], h[k - 1][0], h[k - 1][1], pts.get(i)[0], pts.get(i)[1]) <= 0) {
                k--;
            }
            h[k++] = pts.get(i);
        }
        double[] out = new double[(k - 1) * 2];
        for (int i = 0; i < k - 1; i++) {
            out[2 * i] = h[i][0];
            out[2 * i + 1] = h[i][1];
        }
        return out;
    }

    /** Sutherland-Hodgman: the subject polygon cut by each edge of the convex clip polygon. */
    private static double[] clipConvex(double[] subject, double[] clip) {
        int m = clip.length / 2;
        if (m < 3) {
            return new double[0];
        }
        // Orientation of the clip polygon decides which side of an edge is inside.
        double area = 0;
        for (int i = 0; i < m; i++) {
            int j = (i + 1) % m;
            area += clip[2 * i] * clip[2 * j + 1] - clip[2 * j] * clip[2 * i + 1];
        }
        double orientation = area >= 0 ? 1 : -1;
        double[] out = subject;
        for (int e = 0; e < m && out.length >= 6; e++) {
            double ax = clip[2 * e], ay = clip[2 * e + 1];
            double bx = clip[2 * ((e + 1) % m)], by = clip[2 * ((e + 1) % m) + 1];
            double[] in = out;
            int n = in.length / 2;
            double[] next = new double[in.length * 2 + 4];
            int count = 0;
            for (int i = 0; i < n; i++) {
                double px = in[2 * i], py = in[2 * i + 1];
                double qx = in[2 * ((i + 1) % n)], qy = in[2 * ((i + 1) % n) + 1];
                double dp = orientation * cross(ax, ay, bx, by, px, py);
                double dq = orientation * cross(ax, ay, bx, by, qx, qy);
                if (dp >= 0) {
                    next[count++] = px;
                    next[count++] = py;
                }
                if ((dp >= 0) != (dq >= 0)) {
                    double t = dp / (dp - dq);
                    next[count++] = px + t * (qx - px);
                    next[count++] = py + t * (qy - py);
                }
            }
            out = java.util.Arrays.copyOf(next, count);
        }
        return out;
    }
}
