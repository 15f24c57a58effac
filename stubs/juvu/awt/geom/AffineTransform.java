// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

import juvu.awt.Shape;

/**
 * A 2D affine map: x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12.
 */
public class AffineTransform implements Cloneable {
    double m00;
    double m10;
    double m01;
    double m11;
    double m02;
    double m12;

    public AffineTransform() {
        m00 = m11 = 1.0;
    }

    public AffineTransform(AffineTransform t) {
        setTransform(t);
    }

    public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        setTransform(m00, m10, m01, m11, m02, m12);
    }

    public AffineTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
        setTransform(m00, m10, m01, m11, m02, m12);
    }

    /** Takes 4 (linear part only) or 6 values, in the order m00, m10, m01, m11, m02, m12. */
    public AffineTransform(float[] matrix) {
        this(matrix[0], matrix[1], matrix[2], matrix[3], matrix.length > 5 ? matrix[4] : 0f, matrix.length > 5 ? matrix[5] : 0f);
    }

    public AffineTransform(double[] matrix) {
        this(matrix[0], matrix[1], matrix[2], matrix[3], matrix.length > 5 ? matrix[4] : 0.0, matrix.length > 5 ? matrix[5] : 0.0);
    }

    public static AffineTransform getTranslateInstance(double tx, double ty) {
        return new AffineTransform(1.0, 0.0, 0.0, 1.0, tx, ty);
    }

    public static AffineTransform getScaleInstance(double sx, double sy) {
        return new AffineTransform(sx, 0.0, 0.0, sy, 0.0, 0.0);
    }

    public static AffineTransform getShearInstance(double shx, double shy) {
        return new AffineTransform(1.0, shy, shx, 1.0, 0.0, 0.0);
    }

    public static AffineTransform getRotateInstance(double theta) {
        AffineTransform t = new AffineTransform();
        t.setToRotation(theta);
        return t;
    }

    public static AffineTransform getRotateInstance(double theta, double x, double y) {
        AffineTransform t = new AffineTransform();
        t.setToRotation(theta, x, y);
        return t;
    }

    public double getScaleX() {
        return m00;
    }

    public double getScaleY() {
        return m11;
    }

    public double getShearX() {
        return m01;
    }

    public double getShearY() {
        return m10;
    }

    public double getTranslateX() {
        return m02;
    }

    public double getTranslateY() {
        return m12;
    }

    /** Fills m00, m10, m01, m11 and, when the array has room, m02, m12. */
    public void getMatrix(double[] matrix) {
        matrix[0] = m00;
        matrix[1] = m10;
        matrix[2] = m01;
        matrix[3] = m11;
        if (matrix.length > 4) {
            matrix[4] = m02;
            matrix[5] = m12;
        }
    }

    public double getDeterminant() {
        return m00 * m11 - m01 * m10;
    }

    public boolean isIdentity() {
        return m00 == 1.0 && m11 == 1.0 && m01 == 0.0 && m10 == 0.0 && m02 == 0.0 && m12 == 0.0;
    }

    public void setTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public void setTransform(AffineTransform t) {
        setTransform(t.m00, t.m10, t.m01, t.m11, t.m02, t.m12);
    }

    public void setToIdentity() {
        setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    }

    public void setToTranslation(double tx, double ty) {
        setTransform(1.0, 0.0, 0.0, 1.0, tx, ty);
    }

    public void setToScale(double sx, double sy) {
        setTransform(sx, 0.0, 0.0, sy, 0.0, 0.0);
    }

    public void setToRotation(double theta) {
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        // Quarter turns come out exact, so rotated rectangles keep integral bounds.
        if (Math.abs(sin) < 1E-15) {
            sin = 0.0;
        }
        if (Math.abs(cos) < 1E-15) {
            cos = 0.0;
        }
        setTransform(cos, sin, -sin, cos, 0.0, 0.0);
    }

    /** Rotation by theta around (x, y). */
    public void setToRotation(double theta, double x, double y) {
        setToRotation(theta);
        m02 = x * (1.0 - m00) + y * m10;
        m12 = y * (1.0 - m00) - x * m10;
    }

    /** this = this x t: t is applied to points first. */
    public void concatenate(AffineTransform t) {
        multiply(this, t);
    }

    /** this = t x this: t is applied to points after this. */
    public void preConcatenate(AffineTransform t) {
        multiply(t, new AffineTransform(this));
    }

    private void multiply(AffineTransform a, AffineTransform b) {
        double n00 = a.m00 * b.m00 + a.m01 * b.m10;
        double n01 = a.m00 * b.m01 + a.m01 * b.m11;
        double n02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02;
        double n10 = a.m10 * b.m00 + a.m11 * b.m10;
        double n11 = a.m10 * b.m01 + a.m11 * b.m11;
        double n12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12;
        setTransform(n00, n10, n01, n11, n02, n12);
    }

    public void translate(double tx, double ty) {
        concatenate(getTranslateInstance(tx, ty));
    }

    public void scale(double sx, double sy) {
        concatenate(getScaleInstance(sx, sy));
    }

    public void shear(double shx, double shy) {
        concatenate(getShearInstance(shx, shy));
    }

    public void rotate(double theta) {
        concatenate(getRotateInstance(theta));
    }

    public void rotate(double theta, double x, double y) {
        concatenate(getRotateInstance(theta, x, y));
    }

    public AffineTransform createInverse() throws NoninvertibleTransformException {
        double det = getDeterminant();
        if (Math.abs(det) < java.lang.Double.MIN_VALUE) {
            throw new NoninvertibleTransformException("Determinant is " + det);
        }
        return new AffineTransform(
                m11 / det, -m10 / det,
                -m01 / det, m00 / det,
                (m01 * m12 - m11 * m02) / det,
                (m10 * m02 - m00 * m12) / det);
    }

    /** Maps src into dst (a new Point2D.Double when dst is null) and returns dst. */
    public Point2D transform(Point2D src, Point2D dst) {
        if (dst == null) {
            dst = src instanceof Point2D.Double ? new Point2D.Double() : new Point2D.Float();
        }
        double x = src.getX();
        double y = src.getY();
        dst.setLocation(x * m00 + y * m01 + m02, x * m10 + y * m11 + m12);
        return dst;
    }

    public Point2D deltaTransform(Point2D src, Point2D dst) {
        if (dst == null) {
            dst = new Point2D.Double();
        }
        double x = src.getX();
        double y = src.getY();
        dst.setLocation(x * m00 + y * m01, x * m10 + y * m11);
        return dst;
    }

    public Point2D inverseTransform(Point2D src, Point2D dst) throws NoninvertibleTransformException {
        return createInverse().transform(src, dst);
    }

    public void transform(double[] src, int srcOff, double[] dst, int dstOff, int count) {
        transformPoints(src, srcOff, dst, dstOff, count);
    }

    public void transform(float[] src, int srcOff, float[] dst, int dstOff, int count) {
        double[] tmp = new double[count * 2];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = src[srcOff + i];
        }
        transformPoints(tmp, 0, tmp, 0, count);
        for (int i = 0; i < tmp.length; i++) {
            dst[dstOff + i] = (float) tmp[i];
        }
    }

    public void transform(float[] src, int srcOff, double[] dst, int dstOff, int count) {
        double[] tmp = new double[count * 2];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = src[srcOff + i];
        }
        transformPoints(tmp, 0, dst, dstOff, count);
    }

    public void transform(double[] src, int srcOff, float[] dst, int dstOff, int count) {
        double[] tmp = new double[count * 2];
        transformPoints(src, srcOff, tmp, 0, count);
        for (int i = 0; i < tmp.length; i++) {
            dst[dstOff + i] = (float) tmp[i];
        }
    }

    private void transformPoints(double[] src, int srcOff, double[] dst, int dstOff, int count) {
        // A copy guards against overlapping source and destination ranges.
        double[] in = src;
        if (src == dst) {
            in = new double[count * 2];
            System.arraycopy(src, srcOff, in, 0, count * 2);
            srcOff = 0;
        }
        for (int i = 0; i < count; i++) {
            double x = in[srcOff + 2 * i];
            double y = in[srcOff + 2 * i + 1];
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

    @Override
    public Object clone() {
        return new AffineTransform(this);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {m00, m10, m01, m11, m02, m12});
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AffineTransform)) {
            return false;
        }
        AffineTransform t = (AffineTransform) obj;
        return m00 == t.m00 && m10 == t.m10 && m01 == t.m01 && m11 == t.m11 && m02 == t.m02 && m12 == t.m12;
    }

    @Override
    public String toString() {
        return "AffineTransform[[" + m00 + ", " + m01 + ", " + m02 + "], [" + m10 + ", " + m11 + ", " + m12 + "]]";
    }
}
