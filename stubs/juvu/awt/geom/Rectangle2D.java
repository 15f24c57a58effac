// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/** A rectangle given by its corner, width and height. */
public abstract class Rectangle2D extends RectangularShape {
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
        public String toString() {
            // Unlike java.awt.geom.Rectangle2D, which begins with getClass().getName(), this
            // prints a short fixed prefix, as Double's does below.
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
        public String toString() {
            return "Rectangle2D.Double[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
        }
    }

    protected Rectangle2D() {
    }

    public abstract void setRect(double x, double y, double w, double h);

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

    public boolean contains(double px, double py) {
        if (isEmpty()) {
            return false;
        }
        double x = getX(), y = getY();
        return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
    }

    @Override
    public boolean intersects(double rx, double ry, double rw, double rh) {
        if (isEmpty() || rw <= 0 || rh <= 0) {
            return false;
        }
        double x = getX(), y = getY();
        return rx + rw > x && ry + rh > y && rx < x + getWidth() && ry < y + getHeight();
    }

    /** Grows this rectangle to take in r. */
    public void add(Rectangle2D r) {
        double x1 = Math.min(getX(), r.getX());
        double y1 = Math.min(getY(), r.getY());
        double x2 = Math.max(getMaxX(), r.getMaxX());
        double y2 = Math.max(getMaxY(), r.getMaxY());
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        // The path stores floats, so double coordinates get rounded, and a negative size still
        // yields segments; java.awt.geom.Rectangle2D iterates the doubles and yields none for a
        // negative size.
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
        // The hash differs from java.awt.geom.Rectangle2D, which adds the y, width and height bits
        // times 37, 43 and 47.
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
