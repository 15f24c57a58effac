/*
 * Turns a child shape's ratios into a rectangle inside its parent's rectangle. The parent's
 * rectangle is computed first through the parent's own bounds, so a child of a child resolves up
 * the container chain.
 */
package com.tf.drawing;

import java.io.Serializable;

import juvu.awt.Rectangle;

public class ChildBounds implements ShapeBounds, BoundsProvider, Serializable {
	
    private static final long serialVersionUID = -3647341226476096622L;
    
	/**
     * 플랜 좌표계에서 부모를 기준으로한 상대좌표 비율. Euclidean space 기준.
	 */

    public RatioBounds ratioBounds;

    /* (non-Javadoc)
     * @see com.tf.drawing.Boundable#getBounds(com.tf.drawing.IShape)
     */
    public final Rectangle getBounds(IShape child) {
        // Only a child has a container to measure against, so calling this for a top-level shape
        // throws.
        if (!child.isChild()) {
            throw new IllegalStateException("shape is not child!!!");
        }
        IShape parent = (IShape) child.getContainer();
        ShapeBounds bounds = parent.getBounds();
        // The parent's bounds must be able to produce a rectangle; otherwise this throws
        // UnsupportedOperationException.
        if (!(bounds instanceof BoundsProvider)) {
            throw new UnsupportedOperationException("This method support only RectConvertible bounds");
        }
        Rectangle parentBounds = ((BoundsProvider)bounds).getBounds(parent);
        return transformRectangle(parentBounds);
    }

    public final Rectangle transformRectangle(Rectangle parentBounds) {
        return ratioBounds.toRectangle(parentBounds);
    }

    public ChildBounds(RatioBounds ratioBounds) {
        this.ratioBounds = ratioBounds;
    }

    public Object clone() {
        // Gives the copy its own cloned RatioBounds instead of sharing this instance's.
        return new ChildBounds((RatioBounds) ratioBounds.clone());
    }

    public String toString() {
        return ratioBounds.toString();
    }
}
