/*
 * Keeps bounds as doubles in a protected Rectangle2D.Double and layers the integer
 * RectangularBounds API over it. The double accessors read and write the rectangle directly, the
 * int getters truncate its values, and the int setters widen their argument and delegate to the
 * double setters. The Rectangle getters all convert through the rectangle's getBounds.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

/**
 * A rectangular bound whose origin and size are kept as double values
 * in a Rectangle2D.
 */
public class FloatRectangularBounds extends RectangularBounds {

	protected Rectangle2D rect;
	
	public FloatRectangularBounds() {
		super();
		this.rect = new Rectangle2D.Double();
	}

	/**
	 * Constructor builds a rectangular bound from an existing Rectangle2D.
	 */
	public FloatRectangularBounds(Rectangle2D rect) {
		super();
		this.rect = new Rectangle2D.Double();
		// The argument is copied into a new rectangle, so later changes to it do not reach these
		// bounds.
		this.rect.setRect(rect);
	}

	//getters/setters for float fields.
	public final double getX2() {
		return this.rect.getX();
	}
	public final double getY2() {
		return this.rect.getY();
	}
	public final double getWidth2() {
		return this.rect.getWidth();
	}
	public final double getHeight2() {
		return this.rect.getHeight();
	}
	public final void setX(double x) {
		// Each setter rewrites all four values, taking the three unchanged ones from the current
		// rectangle.
		this.rect.setRect(x, rect.getY(), rect.getWidth(), rect.getHeight());
	}
	public final void setY(double y) {
		this.rect.setRect(rect.getX(), y, rect.getWidth(), rect.getHeight());
	}
	public final void setWidth(double width) {
		this.rect.setRect(rect.getX(), rect.getY(), width, rect.getHeight());
	}
	public final void setHeight(double height) {
		this.rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), height);
	}

	//getters/setters for integer fields
	@Override
	public final int getX() {
		// Casting truncates toward zero: an x of 2.7 reads as 2, and -2.7 as -2.
		return (int) getX2();
	}
	@Override
	public final int getY() {
		return (int) getY2();
	}
	@Override
	public final int getWidth() {
		return (int) getWidth2();
	}
	@Override
	public final int getHeight() {
		return (int) getHeight2();
	}
	@Override
	public final void setX(int x) {
		setX( (double) x);
	}
	@Override
	public final void setY(int y) {
		setY( (double) y);
	}
	@Override
	public final void setWidth(int width) {
		setWidth( (double) width);
	}
	@Override
	public final void setHeight(int height) {
		setHeight( (double) height);
	}
	
	//	getters/setters for Rectangles
	public final Rectangle2D getRect2() {
		// Returns the live rectangle, so changing it changes these bounds and their equality.
		return this.rect;
	}
	@Override
	public final Rectangle getBounds() {
		return rect.getBounds();
	}
	@Override
	public final Rectangle getBounds(IShape shape) {
		// The shape is ignored; the result is the same as getBounds().
		return rect.getBounds();
	}
	@Override
	public final Rectangle getRect() {
		return rect.getBounds();
	}

	//clone operation
	@Override
	public Object clone() {
		// Copies through the constructor, so the clone gets its own rectangle.
		return new FloatRectangularBounds(rect);
	}

	//equality
	@Override
	public boolean equals(Object o) {
		// Only the rectangles are compared; no superclass state takes part.
		if (o instanceof FloatRectangularBounds)
			return ((FloatRectangularBounds)o).rect.equals(this.rect);
		return false;
	}
	
	//hashCode
	@Override
	public int hashCode() {
		// calc a pseudo hash code
		int result = super.hashCode();
        result = 31 * result + (rect == null ? 0 : rect.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Show logical bounds: ").append( rect );
		return sb.toString();
	}

}
