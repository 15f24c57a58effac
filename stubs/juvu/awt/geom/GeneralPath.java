// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import juvu.awt.Rectangle;
import juvu.awt.Shape;

/** A path of move, line, quadratic, cubic and close segments kept in float coordinates. */
public class GeneralPath implements Shape, Cloneable {
    /** Coordinate count of each segment type: move, line, quad, cubic, close. */
    static final int[] SEGMENT_SIZES = {2, 2, 4, 6, 0};

    byte[] types;
    float[] coords;
    int typeCount;
    int coordCount;
    int windingRule;

    public GeneralPath() {
        this(PathIterator.WIND_NON_ZERO, 10);
    }

    public GeneralPath(int rule, int initialCapacity) {
        setWindingRule(rule);
        types = new byte[Math.max(1, initialCapacity)];
        coords = new float[Math.max(2, initialCapacity * 2)];
    }

    /** A path with the outline and winding rule of s. */
    public GeneralPath(Shape s) {
        this(PathIterator.WIND_NON_ZERO, 10);
        PathIterator it = s.getPathIterator(null);
        setWindingRule(it.getWindingRule());
        append(it, false);
    }

    private void setWindingRule(int rule) {
        if (rule != PathIterator.WIND_EVEN_ODD && rule != PathIterator.WIND_NON_ZERO) {
            throw new IllegalArgumentException("Invalid winding rule value");
        }
        windingRule = rule;
    }

    private void ensure(int coordsNeeded, boolean needsMove) {
        if (needsMove && typeCount == 0) {
            throw new IllegalPathStateException("First segment must be a moveto");
        }
        if (typeCount == types.length) {
            types = java.util.Arrays.copyOf(types, typeCount + Math.max(10, typeCount));
        }
        if (coordCount + coordsNeeded > coords.length) {
            coords = java.util.Arrays.copyOf(coords, coordCount + Math.max(20, coordsNeeded + coordCount));
        }
    }

    public void moveTo(float x, float y) {
        // A move straight after a move replaces the earlier point.
        if (typeCount > 0 && types[typeCount - 1] == PathIterator.SEG_MOVETO) {
            coords[coordCount - 2] = x;
            coords[coordCount - 1] = y;
            return;
        }
        ensure(2, false);
        types[typeCount++] = PathIterator.SEG_MOVETO;
        coords[coordCount++] = x;
        coords[coordCount++] = y;
    }

    public void lineTo(float x, float y) {
        ensure(2, true);
        types[typeCount++] = PathIterator.SEG_LINETO;
        coords[coordCount++] = x;
        coords[coordCount++] = y;
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        ensure(4, true);
        types[typeCount++] = PathIterator.SEG_QUADTO;
        coords[coordCount++] = x1;
        coords[coordCount++] = y1;
        coords[coordCount++] = x2;
        coords[coordCount++] = y2;
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        ensure(6, true);
        types[typeCount++] = PathIterator.SEG_CUBICTO;
        coords[coordCount++] = x1;
        coords[coordCount++] = y1;
        coords[coordCount++] = x2;
        coords[coordCount++] = y2;
        coords[coordCount++] = x3;
        coords[coordCount++] = y3;
    }

    public void closePath() {
        if (typeCount == 0 || types[typeCount - 1] != PathIterator.SEG_CLOSE) {
            ensure(0, true);
            types[typeCount++] = PathIterator.SEG_CLOSE;
        }
    }

    public void append(Shape s, boolean connect) {
        append(s.getPathIterator(null), connect);
    }

    /** Adds the segments of it; with connect, a leading move becomes a line from the current point. */
    private void append(PathIterator it, boolean connect) {
        float[] c = new float[6];
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    // When connect is set and the last segment is a close, this stub starts a new
                    // subpath with a move. AWT's append instead adds a line to the point in that
                    // case, and only skips it when the point equals the current one and no close
                    // came before.
                    if (connect && typeCount > 0 && types[typeCount - 1] != PathIterator.SEG_CLOSE) {
                        if (coords[coordCount - 2] != c[0] || coords[coordCount - 1] != c[1]) {
                            lineTo(c[0], c[1]);
                        }
                    } else {
                        moveTo(c[0], c[1]);
                    }
                    break;
                case PathIterator.SEG_LINETO:
                    lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                default:
                    closePath();
                    break;
            }
            connect = false;
            it.next();
        }
    }

    /** The last point; after a close, the start of the closed subpath. */
    public Point2D getCurrentPoint() {
        if (typeCount == 0) {
            return null;
        }
        int index = coordCount - 2;
        if (types[typeCount - 1] == PathIterator.SEG_CLOSE) {
            for (int i = typeCount - 2; i > 0; i--) {
                int type = types[i];
                if (type == PathIterator.SEG_MOVETO) {
                    break;
                }
                index -= SEGMENT_SIZES[type];
            }
        }
        return new Point2D.Float(coords[index], coords[index + 1]);
    }

    public void reset() {
        typeCount = 0;
        coordCount = 0;
    }

    public void transform(AffineTransform t) {
        t.transform(coords, 0, coords, 0, coordCount / 2);
    }

    /** Bounds of all points, control points included. */
    @Override
    public Rectangle2D getBounds2D() {
        if (coordCount == 0) {
            return new Rectangle2D.Float();
        }
        float x1 = coords[0], y1 = coords[1], x2 = x1, y2 = y1;
        for (int i = 2; i < coordCount; i += 2) {
            x1 = Math.min(x1, coords[i]);
            x2 = Math.max(x2, coords[i]);
            y1 = Math.min(y1, coords[i + 1]);
            y2 = Math.max(y2, coords[i + 1]);
        }
        return new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        // This stub tests against the outline flattened to within 0.25 of each curve, so results
        // near curved edges can differ from AWT. AWT computes crossings on the exact curves.
        return Outline.intersects(this, x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        return new Iterator(this, t);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t, double flatness) {
        return new FlatteningPathIterator(getPathIterator(t), flatness);
    }

    @Override
    public Object clone() {
        try {
            GeneralPath p = (GeneralPath) super.clone();
            p.types = types.clone();
            p.coords = coords.clone();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /** Walks the arrays of a path, mapping each point through an optional transform. */
    static final class Iterator implements PathIterator {
        private final GeneralPath path;
        private final AffineTransform transform;
        private int typeIndex;
        private int coordIndex;

        Iterator(GeneralPath path, AffineTransform transform) {
            this.path = path;
            this.transform = transform;
        }

        @Override
        public int getWindingRule() {
            return path.windingRule;
        }

        @Override
        public boolean isDone() {
            return typeIndex >= path.typeCount;
        }

        @Override
        public void next() {
            coordIndex += SEGMENT_SIZES[path.types[typeIndex++]];
        }

        @Override
        public int currentSegment(double[] out) {
            if (isDone()) {
                throw new java.util.NoSuchElementException("Iterator out of bounds");
            }
            int type = path.types[typeIndex];
            int n = SEGMENT_SIZES[type];
            if (transform != null) {
                transform.transform(path.coords, coordIndex, out, 0, n / 2);
            } else {
                for (int i = 0; i < n; i++) {
                    out[i] = path.coords[coordIndex + i];
                }
            }
            return type;
        }

        @Override
        public int currentSegment(float[] out) {
            if (isDone()) {
                throw new java.util.NoSuchElementException("Iterator out of bounds");
            }
            int type = path.types[typeIndex];
            int n = SEGMENT_SIZES[type];
            if (transform != null) {
                transform.transform(path.coords, coordIndex, out, 0, n / 2);
            } else {
                System.arraycopy(path.coords, coordIndex, out, 0, n);
            }
            return type;
        }
    }
}
