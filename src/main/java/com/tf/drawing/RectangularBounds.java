package com.tf.drawing;

import java.io.Serializable;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * Wraps one mutable Rectangle. getRect and the setters act on it directly, while getBounds and
 * clone hand out copies.
 */
public class RectangularBounds implements ShapeBounds, BoundsProvider, Serializable {
	private static final long serialVersionUID = -6590560909884596219L;

	/**
     * The location and size of this bounds.
     */
    protected Rectangle rect;

    /**
     * Creates a zero-filled new instance.
     */
    public RectangularBounds() {
        rect = new Rectangle();
    }

    /**
     * @return the rectangle that this bounds holds.
     */
    public Rectangle getRect() {
        return rect;
    }

    /**
     * Copies and returns the rectangle that this bounds holds.
     */
    public Rectangle getBounds() {
        return rect.getBounds();
    }
    
    public int getX() {
    	return rect.x;
    }
    
    public int getY() {
    	return rect.y;
    }

    /**
     * Creates a new instance with a copy of the specified <code>rect</code> .
     */
    public RectangularBounds(Rectangle rect) {
        this.rect = new Rectangle();
        this.rect.setBounds(rect);
    }

    @Override
    public Rectangle getBounds(IShape shape) {
        // The shape argument is ignored; the result is the same copy getBounds() returns.
        return getBounds();
    }

    public void setY(int y) {
        rect.y = y;
    }

    public void setWidth(int width) {
        rect.width = width;
    }

    public void setHeight(int height) {
        rect.height = height;
    }

    public void setX(int x) {
        rect.x = x;
    }

    @Override
    public Object clone() {
        return new RectangularBounds(rect);
    }

    public int getWidth() {
        return rect.width;
    }

    @Override
    public boolean equals(Object obj) {
        // Any subclass instance holding an equal rectangle also compares equal.
        if (!(obj instanceof RectangularBounds)) {
            return false;
        }

        RectangularBounds sdb = (RectangularBounds) obj;

        return sdb.rect.equals(rect);
    }

    public int getHeight() {
        return rect.height;
    }

    @Override
    public int hashCode() {
        // rect is protected, so the null check covers a subclass that clears it.
        return (rect == null ? 0 : rect.hashCode()) + 31;
    }

    @Override
    public String toString() {
        return "Show logical bounds: " + rect;
    }
}
