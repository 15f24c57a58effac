// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import juvu.awt.Shape;

/**
 * A 2D affine map: x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12.
 */
public class AffineTransform {
    private double m00;
    private double m10;
    private double m01;
    private double m11;
    private double m02;
    private double m12;

    public AffineTransform() {
        m00 = m11 = 1.0;
    }

    public AffineTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
        this((double) m00, m10, m01, m11, m02, m12);
    }

    private AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public static AffineTransform getTranslateInstance(double tx, double ty) {
        return new AffineTransform(1.0, 0.0, 0.0, 1.0, tx, ty);
    }

    public static AffineTransform getScaleInstance(double sx, double sy) {
        return new AffineTransform(sx, 0.0, 0.0, sy, 0.0, 0.0);
    }

    /** Rotation by theta radians around (x, y); quarter turns come out exact. */
    public static AffineTransform getRotateInstance(double theta, double x, double y) {
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        if (Math.abs(sin) < 1E-15) {
            sin = 0.0;
        }
        if (Math.abs(cos) < 1E-15) {
            cos = 0.0;
        }
        return new AffineTransform(cos, sin, -sin, cos, x * (1.0 - cos) + y * sin, y * (1.0 - cos) - x * sin);
    }

    public boolean isIdentity() {
        return m00 == 1.0 && m11 == 1.0 && m01 == 0.0 && m10 == 0.0 && m02 == 0.0 && m12 == 0.0;
    }

    /** this = this x t: t is applied to points first. */
    public void concatenate(AffineTransform t) {
        multiply(this, t);
    }

    /** this = t x this: t is applied to points after this. */
    public void preConcatenate(AffineTransform t) {
        multiply(t, new AffineTransform(m00, m10, m01, m11, m02, m12));
    }

    private void multiply(AffineTransform a, AffineTransform b) {
        double n00 = a.m00 * b.m00 + a.m01 * b.m10;
        double n01 = a.m00 * b.m01 + a.m01 * b.m11;
        double n02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02;
        double n10 = a.m10 * b.m00 + a.m11 * b.m10;
        double n11 = a.m10 * b.m01 + a.m11 * b.m11;
        double n12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12;
        m00 = n00;
        m01 = n01;
        m02 = n02;
        m10 = n10;
        m11 = n11;
        m12 = n12;
    }

    public void translate(double tx, double ty) {
        concatenate(getTranslateInstance(tx, ty));
    }

    public void scale(double sx, double sy) {
        concatenate(getScaleInstance(sx, sy));
    }

    public AffineTransform createInverse() throws NoninvertibleTransformException {
        double det = m00 * m11 - m01 * m10;
        if (Math.abs(det) < Double.MIN_VALUE) {
            throw new NoninvertibleTransformException("Determinant is " + det);
        }
        return new AffineTransform(
                m11 / det, -m10 / det,
                -m01 / det, m00 / det,
                (m01 * m12 - m11 * m02) / det,
                (m10 * m02 - m00 * m12) / det);
    }

    /** Maps src into dst (a new point of src's precision when dst is null) and returns dst. */
    public Point2D transform(Point2D src, Point2D dst) {
        if (dst == null) {
            dst = src instanceof Point2D.Double ? new Point2D.Double() : new Point2D.Float(0f, 0f);
        }
        double x = src.getX();
        double y = src.getY();
        dst.setLocation(x * m00 + y * m01 + m02, x * m10 + y * m11 + m12);
        return dst;
    }

    public Point2D inverseTransform(Point2D src, Point2D dst) throws NoninvertibleTransformException {
        return createInverse().transform(src, dst);
    }

    /** Maps count points (x, y pairs); source and destination may be the same array. */
    public void transform(float[] src, int srcOff, float[] dst, int dstOff, int count) {
        double[] tmp = new double[count * 2];
        transform(src, srcOff, tmp, 0, count);
        for (int i = 0; i < tmp.length; i++) {
            dst[dstOff + i] = (float) tmp[i];
        }
    }

    public void transform(float[] src, int srcOff, double[] dst, int dstOff, int count) {
        for (int i = 0; i < count; i++) {
            double x = src[srcOff + 2 * i];
            double y = src[srcOff + 2 * i + 1];
            dst[dstOff + 2 * i] = x * m00 + y * m01 + m02;
            dst[dstOff + 2 * i + 1] = x * m10 + y * m11 + m12;
        }
    }

    /** The outline of s mapped through this transform, as a new GeneralPath. */
    public Shape createTransformedShape(Shape s) {
        if (s == null) {
            return null;
        }
        GeneralPath path = new GeneralPath(s);
        path.transform(this);
        return path;
    }
}
