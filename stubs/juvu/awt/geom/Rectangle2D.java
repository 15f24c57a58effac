// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/** A rectangle given by its corner, width and height. */
public abstract class Rectangle2D extends RectangularShape {
    public static final int OUT_LEFT = 1;
    public static final int OUT_TOP = 2;
    public static final int OUT_RIGHT = 4;
    public static final int OUT_BOTTOM = 8;

    /** A rectangle held in floats. */
    public static class Float extends Rectangle2D {
        public float x;
        public float y;
        public float width;
        public float height;

        public Float() {
        }

        public Float(float x, float y, float w, float h) {
            setRect(x, y, w, h);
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
        public boolean isEmpty() {
            return width <= 0.0f || height <= 0.0f;
        }

        public void setRect(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public void setRect(double x, double y, double w, double h) {
            setRect((float) x, (float) y, (float) w, (float) h);
        }

        @Override
        public Rectangle2D createIntersection(Rectangle2D r) {
            Rectangle2D dst = new Rectangle2D.Float();
            intersect(this, r, dst);
            return dst;
        }

        @Override
        public Rectangle2D createUnion(Rectangle2D r) {
            Rectangle2D dst = new Rectangle2D.Float();
            union(this, r, dst);
            return dst;
        }

        @Override
        public String toString() {
            return "Rectangle2D.Float[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
        }
    }

    /** A rectangle held in doubles. */
    public static class Double extends Rectangle2D {
        public double x;
        public double y;
        public double width;
        public double height;

        public Double() {
        }

        public Double(double x, double y, double w, double h) {
            setRect(x, y, w, h);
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
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setRect(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public Rectangle2D createIntersection(Rectangle2D r) {
            Rectangle2D dst = new Rectangle2D.Double();
            intersect(this, r, dst);
            return dst;
        }

        @Override
        public Rectangle2D createUnion(Rectangle2D r) {
            Rectangle2D dst = new Rectangle2D.Double();
            union(this, r, dst);
            return dst;
        }

        @Override
        public String toString() {
            return "Rectangle2D.Double[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
        }
    }

    protected Rectangle2D() {
    }

    public abstract void setRect(double x, double y, double w, double h);

    public abstract Rectangle2D createIntersection(Rectangle2D r);

    public abstract Rectangle2D createUnion(Rectangle2D r);

    public void setRect(Rectangle2D r) {
        setRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public void setFrame(double x, double y, double w, double h) {
        setRect(x, y, w, h);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return (Rectangle2D) clone();
    }

    /** Which sides of this rectangle the point lies beyond, as OUT_* bits. */
    public int outcode(double px, double py) {
        int code = 0;
        if (getWidth() <= 0) {
            code |= OUT_LEFT | OUT_RIGHT;
        } else if (px < getX()) {
            code |= OUT_LEFT;
        } else if (px > getX() + getWidth()) {
            code |= OUT_RIGHT;
        }
        if (getHeight() <= 0) {
            code |= OUT_TOP | OUT_BOTTOM;
        } else if (py < getY()) {
            code |= OUT_TOP;
        } else if (py > getY() + getHeight()) {
            code |= OUT_BOTTOM;
        }
        return code;
    }

    public int outcode(Point2D p) {
        return outcode(p.getX(), p.getY());
    }

    @Override
    public boolean contains(double px, double py) {
        if (isEmpty()) {
            return false;
        }
        double x = getX(), y = getY();
        return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
    }

    @Override
    public boolean contains(double rx, double ry, double rw, double rh) {
        if (isEmpty() || rw <= 0 || rh <= 0) {
            return false;
        }
        double x = getX(), y = getY();
        return rx >= x && ry >= y && rx + rw <= x + getWidth() && ry + rh <= y + getHeight();
    }

    @Override
    public boolean intersects(double rx, double ry, double rw, double rh) {
        if (isEmpty() || rw <= 0 || rh <= 0) {
            return false;
        }
        double x = getX(), y = getY();
        return rx + rw > x && ry + rh > y && rx < x + getWidth() && ry < y + getHeight();
    }

    public boolean intersectsLine(double x1, double y1, double x2, double y2) {
        return Line2D.segmentIntersectsRect(x1, y1, x2, y2, getX(), getY(), getWidth(), getHeight());
    }

    public static void intersect(Rectangle2D a, Rectangle2D b, Rectangle2D dst) {
        double x1 = Math.max(a.getMinX(), b.getMinX());
        double y1 = Math.max(a.getMinY(), b.getMinY());
        double x2 = Math.min(a.getMaxX(), b.getMaxX());
        double y2 = Math.min(a.getMaxY(), b.getMaxY());
        dst.setFrame(x1, y1, x2 - x1, y2 - y1);
    }

    public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dst) {
        double x1 = Math.min(a.getMinX(), b.getMinX());
        double y1 = Math.min(a.getMinY(), b.getMinY());
        double x2 = Math.max(a.getMaxX(), b.getMaxX());
        double y2 = Math.max(a.getMaxY(), b.getMaxY());
        dst.setFrame(x1, y1, x2 - x1, y2 - y1);
    }

    /** Grows this rectangle to take in the point. */
    public void add(double px, double py) {
        double x1 = Math.min(getMinX(), px);
        double y1 = Math.min(getMinY(), py);
        double x2 = Math.max(getMaxX(), px);
        double y2 = Math.max(getMaxY(), py);
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void add(Point2D p) {
        add(p.getX(), p.getY());
    }

    public void add(Rectangle2D r) {
        union(this, r, this);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        GeneralPath p = new GeneralPath(PathIterator.WIND_NON_ZERO, 5);
        float x = (float) getX(), y = (float) getY();
        float x2 = (float) getMaxX(), y2 = (float) getMaxY();
        p.moveTo(x, y);
        p.lineTo(x2, y);
        p.lineTo(x2, y2);
        p.lineTo(x, y2);
        p.closePath();
        return p.getPathIterator(t);
    }

    @Override
    public int hashCode() {
        long bits = java.lang.Double.doubleToLongBits(getX());
        bits = bits * 31 + java.lang.Double.doubleToLongBits(getY());
        bits = bits * 31 + java.lang.Double.doubleToLongBits(getWidth());
        bits = bits * 31 + java.lang.Double.doubleToLongBits(getHeight());
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) obj;
            return getX() == r.getX() && getY() == r.getY() && getWidth() == r.getWidth() && getHeight() == r.getHeight();
        }
        return false;
    }
}
