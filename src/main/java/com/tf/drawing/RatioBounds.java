/*
 * Describes a sub-rectangle as fractions of an enclosing frame, where 0 is the frame's left or top
 * edge and 1 its right or bottom edge. toRectangle turns those fractions into integer bounds. The
 * four fields are public and mutable, and equals, hashCode and clone all work directly on the four
 * doubles.
 */
package com.tf.drawing;

import java.io.Serializable;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

public class RatioBounds implements Serializable, Cloneable {
	private static final long serialVersionUID = 8077002867685380142L;

	/**
	 * Spans the whole frame, so toRectangle returns the frame rounded to integers.
	 */
	public static final RatioBounds UNIT = new RatioBounds(0.0, 0.0, 1.0, 1.0);

    public double left;

    public double top;

    public double right;

    public double bottom;

    /**
     * Creates a new instance with all bounds set to 0.
     */
    public RatioBounds() {
        this(0, 0, 0, 0);
    }

    /**
     * Creates a new instance with the specified values.
     */
    public RatioBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 
     * Example;
     * 
     * <pre><code>
     * RatioBounds ratioBounds = new RatioBounds(0.1, 0.2, 0.4, 0.7);
     * Rectangle rectangle = new Rectangle(0, 0, 100, 100);
     * Rectangle newRectangle = ratioBounds.toRectangle(rectangle);
     * 
     * // the result will be;
     * // newRectangle.x = 0 + (0 + 100) * 0.1 = 10 
     * // newRectangle.y = 0 + (0 + 100) * 0.2 = 20 
     * // newRectangle.width = 0 + (0 + 100) * 0.4 - 10
     * // newRectangle.height = 0 + (0 + 100) * 0.7 - 20;
     * </code></pre>
     * 
     * @param frame
     *            points the bounding rectangle.
     * 
     * @return a rectangle calculated with this bounds and specified bounding rectangle.
     */
    public final Rectangle toRectangle(Rectangle2D frame) {
        // x and y stay unrounded here so that width and height are measured from the exact left
        // and top edges. Each value is rounded only once.
        double x = frame.getX() + frame.getWidth() * left;
        double y = frame.getY() + frame.getHeight() * top;
        int width = (int) Math.round(frame.getX() + frame.getWidth() * right
                - x);
        int height = (int) Math.round(frame.getY() + frame.getHeight() * bottom
                - y);
        Rectangle rt = new Rectangle((int) Math.round(x), (int) Math.round(y), width, height);

        // When right is less than left, the width comes out negative and is flipped. For example,
        // left 0.6 and right 0.2 on a frame at x 0 with width 100 give x 60 and width -40, which
        // becomes x 20 and width 40. Height is treated the same way.
        if (rt.width < 0) {
            rt.x += rt.width;
            rt.width = -rt.width;
        }
        if (rt.height < 0) {
            rt.y += rt.height;
            rt.height = -rt.height;
        }
        return rt;
    }

    @Override
    public Object clone() {
        // Builds a new instance from the four fields rather than calling super.clone.
        return new RatioBounds(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RatioBounds) {
            RatioBounds other = (RatioBounds) o;
            return left == other.left && right == other.right && top == other.top
                    && bottom == other.bottom;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        long bottomBits = Double.doubleToLongBits(bottom);
        long leftBits = Double.doubleToLongBits(left);
        long rightBits = Double.doubleToLongBits(right);
        long topBits = Double.doubleToLongBits(top);
        // Folds each double's 64-bit pattern into 32 bits and mixes the results with multiplier
        // 31, in the order bottom, left, right, top.
        int result = 31 + (int) (bottomBits ^ (bottomBits >>> 32));
        result = result * 31 + (int) (leftBits ^ (leftBits >>> 32));
        result = result * 31 + (int) (rightBits ^ (rightBits >>> 32));
        result = result * 31 + (int) (topBits ^ (topBits >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "[ Left: " + left + " Top : " + top + " Right : " + right + " Bottom : " + bottom
                + " ]";
    }
}
