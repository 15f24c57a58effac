// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

import juvu.awt.geom.Point2D;

/** A point with integer coordinates. */
public class Point extends Point2D {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Rounds to the nearest integers. */
    @Override
    public void setLocation(double x, double y) {
        setLocation((int) Math.round(x), (int) Math.round(y));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Point) {
            Point p = (Point) obj;
            return x == p.x && y == p.y;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + "]";
    }
}
