// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/**
 * A piece of the ellipse in its frame, from the start angle through the extent, in degrees
 * counter-clockwise on screen; closed OPEN, by a CHORD, or as a PIE through the centre.
 */
public abstract class Arc2D extends RectangularShape {
    public static final int OPEN = 0;
    public static final int CHORD = 1;
    public static final int PIE = 2;

    private int type;

    /** An arc held in doubles. */
    public static class Double extends Arc2D {
        public double x;
        public double y;
        public double width;
        public double height;
        public double start;
        public double extent;

        public Double() {
            super(OPEN);
        }

        public Double(double x, double y, double w, double h, double start, double extent, int type) {
            super(type);
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.start = start;
            this.extent = extent;
        }

        public Double(Rectangle2D frame, double start, double extent, int type) {
            this(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), start, extent, type);
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public double getAngleStart() {
            return start;
        }

        @Override
        public double getAngleExtent() {
            return extent;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setArc(double x, double y, double w, double h, double start, double extent, int type) {
            setArcType(type);
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.start = start;
            this.extent = extent;
        }

        @Override
        public void setAngleStart(double start) {
            this.start = start;
        }

        @Override
        public void setAngleExtent(double extent) {
            this.extent = extent;
        }
    }

    /** An arc held in floats. */
    public static class Float extends Arc2D {
        public float x;
        public float y;
        public float width;
        public float height;
        public float start;
        public float extent;

        public Float(float x, float y, float w, float h, float start, float extent, int type) {
            super(type);
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.start = start;
            this.extent = extent;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public double getAngleStart() {
            return start;
        }

        @Override
        public double getAngleExtent() {
            return extent;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0f || height <= 0.0f;
        }

        @Override
        public void setArc(double x, double y, double w, double h, double start, double extent, int type) {
            setArcType(type);
            this.x = (float) x;
            this.y = (float) y;
            this.width = (float) w;
            this.height = (float) h;
            this.start = (float) start;
            this.extent = (float) extent;
        }

        @Override
        public void setAngleStart(double start) {
            this.start = (float) start;
        }

        @Override
        public void setAngleExtent(double extent) {
            this.extent = (float) extent;
        }
    }

    protected Arc2D(int type) {
        setArcType(type);
    }

    public abstract double getAngleStart();

    public abstract double getAngleExtent();

    public abstract void setArc(double x, double y, double w, double h, double start, double extent, int type);

    public abstract void setAngleStart(double start);

    public abstract void setAngleExtent(double extent);

    public void setArcType(int type) {
        if (type < OPEN || type > PIE) {
            throw new IllegalArgumentException("invalid type for Arc: " + type);
        }
        this.type = type;
    }

    @Override
    public void setFrame(double x, double y, double w, double h) {
        setArc(x, y, w, h, getAngleStart(), getAngleExtent(), type);
    }

    private Point2D pointAt(double degrees) {
        double a = Math.toRadians(degrees);
        return new Point2D.Double(getCenterX() + getWidth() / 2 * Math.cos(a), getCenterY() - getHeight() / 2 * Math.sin(a));
    }

    public Point2D getStartPoint() {
        return pointAt(getAngleStart());
    }

    public Point2D getEndPoint() {
        return pointAt(getAngleStart() + getAngleExtent());
    }

    /** True when the angle (degrees) falls within the arc's sweep. */
    public boolean containsAngle(double angle) {
        double extent = getAngleExtent();
        if (Math.abs(extent) >= 360.0) {
            return true;
        }
        double offset = angle - getAngleStart();
        if (extent < 0) {
            offset = -offset;
            extent = -extent;
        }
        offset %= 360.0;
        if (offset < 0) {
            offset += 360.0;
        }
        // Unlike AWT, whose containsAngle leaves out the end angle, the end counts here: start 0,
        // extent 90 and angle 90 give offset 90, and 90 <= 90 returns true where AWT returns
        // false.
        return offset <= extent;
    }

    /** Tight bounds of the drawn outline (the centre counts for a PIE). */
    @Override
    public Rectangle2D getBounds2D() {
        // AWT returns the frame itself for an empty arc (width or height not positive); this stub
        // has no such check and measures the outline for every arc.
        double minX = java.lang.Double.MAX_VALUE, minY = minX, maxX = -minX, maxY = -minX;
        for (double[] poly : Outline.polygons(getPathIterator(null))) {
            for (int i = 0; i < poly.length; i += 2) {
                minX = Math.min(minX, poly[i]);
                maxX = Math.max(maxX, poly[i]);
                minY = Math.min(minY, poly[i + 1]);
                maxY = Math.max(maxY, poly[i + 1]);
            }
        }
        if (minX > maxX) {
            Point2D p = getStartPoint();
            return new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
        }
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        // AWT's arc iterator yields no segments when width or height is negative and reports
        // points in double precision; here every arc gets a path, with each coordinate cast to
        // float.
        GeneralPath p = new GeneralPath(PathIterator.WIND_NON_ZERO, 10);
        double cx = getCenterX(), cy = getCenterY();
        double rx = getWidth() / 2, ry = getHeight() / 2;
        double extent = Math.max(-360.0, Math.min(360.0, getAngleExtent()));
        double a1 = Math.toRadians(getAngleStart());
        p.moveTo((float) (cx + rx * Math.cos(a1)), (float) (cy - ry * Math.sin(a1)));
        int segments = (int) Math.ceil(Math.abs(extent) / 90.0);
        double step = Math.toRadians(extent) / Math.max(1, segments);
        for (int i = 0; i < segments; i++) {
            double a2 = a1 + step;
            double k = 4.0 / 3.0 * Math.tan(step / 4);
            double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
            p.curveTo((float) (cx + rx * (c1 - k * s1)), (float) (cy - ry * (s1 + k * c1)),
                    (float) (cx + rx * (c2 + k * s2)), (float) (cy - ry * (s2 - k * c2)),
                    (float) (cx + rx * c2), (float) (cy - ry * s2));
            a1 = a2;
        }
        if (type == PIE) {
            p.lineTo((float) cx, (float) cy);
            p.closePath();
        } else if (type == CHORD) {
            p.closePath();
        }
        return p.getPathIterator(t);
    }
}
