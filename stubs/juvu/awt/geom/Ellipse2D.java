// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/** An ellipse inscribed in its frame rectangle. */
public abstract class Ellipse2D extends RectangularShape {
    /** Control point distance of a quarter-circle cubic, as a fraction of the radius. */
    static final double KAPPA = 0.5522847498307936;

    /** An ellipse held in floats. */
    public static class Float extends Ellipse2D {
        public float x;
        public float y;
        public float width;
        public float height;

        public Float() {
        }

        public Float(float x, float y, float w, float h) {
            setFrame(x, y, w, h);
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

        public void setFrame(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public void setFrame(double x, double y, double w, double h) {
            setFrame((float) x, (float) y, (float) w, (float) h);
        }

        @Override
        public Rectangle2D getBounds2D() {
            return new Rectangle2D.Float(x, y, width, height);
        }
    }

    /** An ellipse held in doubles. */
    public static class Double extends Ellipse2D {
        public double x;
        public double y;
        public double width;
        public double height;

        public Double(double x, double y, double w, double h) {
            setFrame(x, y, w, h);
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
        public void setFrame(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public Rectangle2D getBounds2D() {
            return new Rectangle2D.Double(x, y, width, height);
        }
    }

    protected Ellipse2D() {
    }

    /** Four cubic quarter arcs, clockwise on screen from the right-hand point. */
    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        // Unlike AWT, whose ellipse iterator reports no segments at all when the width or height
        // is negative, this stub always builds the four arcs. It also rounds every point to float
        // through the path, where AWT reports them in double precision.
        GeneralPath p = new GeneralPath(PathIterator.WIND_NON_ZERO, 6);
        double cx = getCenterX(), cy = getCenterY();
        double rx = getWidth() / 2, ry = getHeight() / 2;
        double kx = rx * KAPPA, ky = ry * KAPPA;
        p.moveTo((float) (cx + rx), (float) cy);
        p.curveTo((float) (cx + rx), (float) (cy + ky), (float) (cx + kx), (float) (cy + ry), (float) cx, (float) (cy + ry));
        p.curveTo((float) (cx - kx), (float) (cy + ry), (float) (cx - rx), (float) (cy + ky), (float) (cx - rx), (float) cy);
        p.curveTo((float) (cx - rx), (float) (cy - ky), (float) (cx - kx), (float) (cy - ry), (float) cx, (float) (cy - ry));
        p.curveTo((float) (cx + kx), (float) (cy - ry), (float) (cx + rx), (float) (cy - ky), (float) (cx + rx), (float) cy);
        p.closePath();
        return p.getPathIterator(t);
    }
}
