// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/** A rectangle whose corners are quarter ellipses of the given arc width and height. */
public abstract class RoundRectangle2D extends RectangularShape {

    /** A round rectangle held in floats. */
    public static class Float extends RoundRectangle2D {
        public float x;
        public float y;
        public float width;
        public float height;
        public float arcwidth;
        public float archeight;

        public Float(float x, float y, float w, float h, float arcw, float arch) {
            setRoundRect(x, y, w, h, arcw, arch);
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
        public double getArcWidth() {
            return arcwidth;
        }

        @Override
        public double getArcHeight() {
            return archeight;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0f || height <= 0.0f;
        }

        @Override
        public void setRoundRect(double x, double y, double w, double h, double arcw, double arch) {
            this.x = (float) x;
            this.y = (float) y;
            this.width = (float) w;
            this.height = (float) h;
            this.arcwidth = (float) arcw;
            this.archeight = (float) arch;
        }

        @Override
        public Rectangle2D getBounds2D() {
            return new Rectangle2D.Float(x, y, width, height);
        }
    }

    /** A round rectangle held in doubles. */
    public static class Double extends RoundRectangle2D {
        public double x;
        public double y;
        public double width;
        public double height;
        public double arcwidth;
        public double archeight;

        public Double(double x, double y, double w, double h, double arcw, double arch) {
            setRoundRect(x, y, w, h, arcw, arch);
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
        public double getArcWidth() {
            return arcwidth;
        }

        @Override
        public double getArcHeight() {
            return archeight;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setRoundRect(double x, double y, double w, double h, double arcw, double arch) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.arcwidth = arcw;
            this.archeight = arch;
        }

        @Override
        public Rectangle2D getBounds2D() {
            return new Rectangle2D.Double(x, y, width, height);
        }
    }

    protected RoundRectangle2D() {
    }

    public abstract double getArcWidth();

    public abstract double getArcHeight();

    public abstract void setRoundRect(double x, double y, double w, double h, double arcw, double arch);

    @Override
    public void setFrame(double x, double y, double w, double h) {
        setRoundRect(x, y, w, h, getArcWidth(), getArcHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform t) {
        double x = getX(), y = getY(), w = getWidth(), h = getHeight();
        double rx = Math.min(w, Math.abs(getArcWidth())) / 2;
        double ry = Math.min(h, Math.abs(getArcHeight())) / 2;
        double kx = rx * (1 - Ellipse2D.KAPPA), ky = ry * (1 - Ellipse2D.KAPPA);
        GeneralPath p = new GeneralPath(PathIterator.WIND_NON_ZERO, 10);
        p.moveTo((float) (x + rx), (float) y);
        p.lineTo((float) (x + w - rx), (float) y);
        p.curveTo((float) (x + w - kx), (float) y, (float) (x + w), (float) (y + ky), (float) (x + w), (float) (y + ry));
        p.lineTo((float) (x + w), (float) (y + h - ry));
        p.curveTo((float) (x + w), (float) (y + h - ky), (float) (x + w - kx), (float) (y + h), (float) (x + w - rx), (float) (y + h));
        p.lineTo((float) (x + rx), (float) (y + h));
        p.curveTo((float) (x + kx), (float) (y + h), (float) x, (float) (y + h - ky), (float) x, (float) (y + h - ry));
        p.lineTo((float) x, (float) (y + ry));
        p.curveTo((float) x, (float) (y + ky), (float) (x + kx), (float) y, (float) (x + rx), (float) y);
        p.closePath();
        return p.getPathIterator(t);
    }
}
