// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/**
 * Reports the segments of another iterator with every curve replaced by lines that stay within
 * flatness of it (curves are halved until their control points lie that close to the chord).
 */
public class FlatteningPathIterator implements PathIterator {
    private final PathIterator source;
    private final double flatnessSq;
    /**
     * The limit is fixed at 10, which is AWT's default. This stub has no constructor that takes a
     * limit, as AWT's does.
     */
    private static final int LIMIT = 10;
    private final double[] coords = new double[6];
    /** Points of the current flattened curve, x then y; pos is the next point to report. */
    private double[] points = new double[0];
    private int pointCount;
    private int pos;
    private int type;
    private double lastX;
    private double lastY;
    private double moveX;
    private double moveY;
    private boolean done;

    /** Curves are halved at most LIMIT times. */
    public FlatteningPathIterator(PathIterator source, double flatness) {
        if (flatness < 0.0) {
            throw new IllegalArgumentException("flatness is less than zero");
        }
        this.source = source;
        this.flatnessSq = flatness * flatness;
        fetch();
    }

    @Override
    public int getWindingRule() {
        return source.getWindingRule();
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void next() {
        if (pos < pointCount - 1) {
            pos++;
            return;
        }
        source.next();
        fetch();
    }

    private void fetch() {
        pos = 0;
        pointCount = 0;
        if (source.isDone()) {
            done = true;
            return;
        }
        type = source.currentSegment(coords);
        switch (type) {
            case SEG_MOVETO:
                moveX = coords[0];
                moveY = coords[1];
                setSinglePoint(coords[0], coords[1]);
                break;
            case SEG_LINETO:
                setSinglePoint(coords[0], coords[1]);
                break;
            case SEG_QUADTO:
                flattenQuad(lastX, lastY, coords[0], coords[1], coords[2], coords[3], 0);
                lastX = coords[2];
                lastY = coords[3];
                type = SEG_LINETO;
                break;
            case SEG_CUBICTO:
                flattenCubic(lastX, lastY, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5], 0);
                lastX = coords[4];
                lastY = coords[5];
                type = SEG_LINETO;
                break;
            default:
                lastX = moveX;
                lastY = moveY;
                break;
        }
    }

    private void setSinglePoint(double x, double y) {
        addPoint(x, y);
        lastX = x;
        lastY = y;
    }

    private void addPoint(double x, double y) {
        if (points.length < (pointCount + 1) * 2) {
            points = java.util.Arrays.copyOf(points, Math.max(16, points.length * 2));
        }
        points[pointCount * 2] = x;
        points[pointCount * 2 + 1] = y;
        pointCount++;
    }

    private void flattenQuad(double x0, double y0, double cx, double cy, double x1, double y1, int level) {
        if (level >= LIMIT || Line2D.ptSegDistSq(x0, y0, x1, y1, cx, cy) <= flatnessSq) {
            addPoint(x1, y1);
            return;
        }
        double ax = (x0 + cx) / 2, ay = (y0 + cy) / 2;
        double bx = (cx + x1) / 2, by = (cy + y1) / 2;
        double mx = (ax + bx) / 2, my = (ay + by) / 2;
        flattenQuad(x0, y0, ax, ay, mx, my, level + 1);
        flattenQuad(mx, my, bx, by, x1, y1, level + 1);
    }

    private void flattenCubic(double x0, double y0, double c1x, double c1y, double c2x, double c2y,
            double x1, double y1, int level) {
        double d = Math.max(Line2D.ptSegDistSq(x0, y0, x1, y1, c1x, c1y), Line2D.ptSegDistSq(x0, y0, x1, y1, c2x, c2y));
        if (level >= LIMIT || d <= flatnessSq) {
            addPoint(x1, y1);
            return;
        }
        double ax = (x0 + c1x) / 2, ay = (y0 + c1y) / 2;
        double bx = (c1x + c2x) / 2, by = (c1y + c2y) / 2;
        double cx = (c2x + x1) / 2, cy = (c2y + y1) / 2;
        double abx = (ax + bx) / 2, aby = (ay + by) / 2;
        double bcx = (bx + cx) / 2, bcy = (by + cy) / 2;
        double mx = (abx + bcx) / 2, my = (aby + bcy) / 2;
        flattenCubic(x0, y0, ax, ay, abx, aby, mx, my, level + 1);
        flattenCubic(mx, my, bcx, bcy, cx, cy, x1, y1, level + 1);
    }

    @Override
    public int currentSegment(double[] out) {
        if (done) {
            throw new java.util.NoSuchElementException("iterator out of bounds");
        }
        if (type != SEG_CLOSE) {
            out[0] = points[pos * 2];
            out[1] = points[pos * 2 + 1];
        }
        return type;
    }

    @Override
    public int currentSegment(float[] out) {
        // On a close segment this stub writes zeros into out[0] and out[1], because d starts
        // zeroed and the double version leaves it as it is. AWT leaves the caller's array
        // untouched for a close.
        double[] d = new double[2];
        int t = currentSegment(d);
        out[0] = (float) d[0];
        out[1] = (float) d[1];
        return t;
    }
}
