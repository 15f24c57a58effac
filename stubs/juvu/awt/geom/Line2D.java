// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import juvu.awt.Rectangle;
import juvu.awt.Shape;

/** A line segment. It encloses no area, so only its outline meets rectangles. */
public abstract class Line2D implements Shape, Cloneable {

    /** A segment held in doubles. */
    public static class Double extends Line2D {
        public double x1;
        public double y1;
        public double x2;
        public double y2;

        public Double() {
        }

        public Double(double x1, double y1, double x2, double y2) {
            setLine(x1, y1, x2, y2);
        }

        public Double(Point2D p1, Point2D p2) {
            setLine(p1, p2);
        }

        @Override
        public double getX1() {
            return x1;
        }

        @Override
        public double getY1() {
            return y1;
        }

        @Override
        public double getX2() {
            return x2;
        }

        @Override
        public double getY2() {
            return y2;
        }

        @Override
        public Point2D getP1() {
            return new Point2D.Double(x1, y1);
        }

        @Override
        public Point2D getP2() {
            return new Point2D.Double(x2, y2);
        }

        @Override
        public void setLine(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /** A segment held in floats. */
    public static class Float extends Line2D {
        public float x1;
        public float y1;
        public float x2;
        public float y2;

        public Float(float x1, float y1, float x2, float y2) {
            setLine(x1, y1, x2, y2);
        }

        public Float(Point2D p1, Point2D p2) {
            setLine(p1, p2);
        }

        @Override
        public double getX1() {
            return x1;
        }

        @Override
        public double getY1() {
            return y1;
        }

        @Override
        public double getX2() {
            return x2;
        }

        @Override
        public double getY2() {
            return y2;
        }

        @Override
        public Point2D getP1() {
            return new Point2D.Float(x1, y1);
        }

        @Override
        public Point2D getP2() {
            return new Point2D.Float(x2, y2);
        }

        @Override
        public void setLine(double x1, double y1, double x2, double y2) {
            this.x1 = (float) x1;
            this.y1 = (float) y1;
            this.x2 = (float) x2;
            this.y2 = (float) y2;
        }
    }

    protected Line2D() {
    }

    public abstract double getX1();

    public abstract double getY1();

    public abstract double getX2();

    public abstract double getY2();

    public abstract Point2D getP1();

    public abstract Point2D getP2();

    public abstract void setLine(double x1, double y1, double x2, double y2);

    public void setLine(Point2D p1, Point2D p2) {
        setLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    @Override
    public Rectangle2D getBounds2D() {
        // Both subclasses get a Rectangle2D.Double here, where AWT gives a Rectangle2D.Float for a
        // Line2D.Float. The values are the same.
        double x = Math.min(getX1(), getX2());
        double y = Math.min(getY1(), getY2());
        return new Rectangle2D.Double(x, y, Math.abs(getX2() - getX1()), Math.abs(getY2() - getY1()));
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return w > 0 && h > 0 && segmentIntersectsRect(getX1(), getY1(), getX2(), getY2(), x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        // The end points go through a float path, so a Line2D.Double loses precision here. AWT's
        // line iterator reports the stored values unrounded.
        GeneralPath p = new GeneralPath(PathIterator.WIND_NON_ZERO, 2);
        p.moveTo((float) getX1(), (float) getY1());
        p.lineTo((float) getX2(), (float) getY2());
        return p.getPathIterator(t);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t, double flatness) {
        return getPathIterator(t);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /** Squared distance from (px, py) to the segment (x1, y1)-(x2, y2). */
    static double ptSegDistSq(double x1, double y1, double x2, double y2, double px, double py) {
        // AWT offers a method of this name as public static. In this stub it is package-private,
        // so callers outside the package cannot use it.
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / len;
        t = Math.max(0, Math.min(1, t));
        double ex = x1 + t * dx - px;
        double ey = y1 + t * dy - py;
        return ex * ex + ey * ey;
    }

    /** Signed area test: which side of the directed line a-b the point p is on. */
    private static int side(double ax, double ay, double bx, double by, double px, double py) {
        double cross = (bx - ax) * (py - ay) - (by - ay) * (px - ax);
        return cross > 0 ? 1 : cross < 0 ? -1 : 0;
    }

    private static boolean onSegment(double ax, double ay, double bx, double by, double px, double py) {
        return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
    }

    private static boolean linesIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        int d1 = side(x3, y3, x4, y4, x1, y1);
        int d2 = side(x3, y3, x4, y4, x2, y2);
        int d3 = side(x1, y1, x2, y2, x3, y3);
        int d4 = side(x1, y1, x2, y2, x4, y4);
        if (d1 * d2 < 0 && d3 * d4 < 0) {
            return true;
        }
        return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1)) || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
                || (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3)) || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
    }

    /** True when the segment has a point inside or on the rectangle. */
    static boolean segmentIntersectsRect(double x1, double y1, double x2, double y2, double rx, double ry, double rw, double rh) {
        double rx2 = rx + rw;
        double ry2 = ry + rh;
        if ((x1 >= rx && x1 <= rx2 && y1 >= ry && y1 <= ry2) || (x2 >= rx && x2 <= rx2 && y2 >= ry && y2 <= ry2)) {
            return true;
        }
        return linesIntersect(x1, y1, x2, y2, rx, ry, rx2, ry) || linesIntersect(x1, y1, x2, y2, rx2, ry, rx2, ry2)
                || linesIntersect(x1, y1, x2, y2, rx2, ry2, rx, ry2) || linesIntersect(x1, y1, x2, y2, rx, ry2, rx, ry);
    }
}
