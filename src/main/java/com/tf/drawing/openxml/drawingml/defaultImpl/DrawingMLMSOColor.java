/*
 * Extends MSOColor with a GroupColorOperation that runs after the base color is resolved: each
 * toColor variant asks MSOColor for the color, wraps it in an RGBAColor, applies the operations to
 * it and returns the result. A type of -1 marks a color with no base of its own, which merge fills
 * from another color. copy2 backs both clone and copy, copying type and value and deep-copying the
 * operations.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RGBAColor;

import juvu.awt.Color;

/**
 * MSOColor that applies DrawingML color operations to the resolved color.
 */
public class DrawingMLMSOColor extends MSOColor {

	@Override
	public Color toColor(IShape shape) {
		// The operations change this RGBAColor in place, so its state after apply is what gets
		// returned.
		RGBAColor color = new RGBAColor( super.toColor(shape) );
		this.colorOperation.apply(color);
		return color.toColor();
	}
	
	@Override
	public Color toColorWithAlpha(IShape shape, int alpha) {
		RGBAColor color = new RGBAColor( super.toColorWithAlpha(shape, alpha) );
		this.colorOperation.apply(color);
		return color.toColor();
	}
	
	@Override
	public Color toColorWithAlpha(DrawingContainer container, int alpha) {
		RGBAColor color = new RGBAColor( super.toColorWithAlpha(container, alpha) );
		this.colorOperation.apply(color);
		return color.toColor();
	}

	public DrawingMLMSOColor() {
		super(0);
		// -1 marks the color as untyped, the case merge checks for.
		this.type = -1;
	}

	public DrawingMLMSOColor(int msoColor) {
		super(msoColor);
	}
	
	public DrawingMLMSOColor(MSOColor color) {
		super(color);
	}
	
	public DrawingMLMSOColor(Color color) {
		super( color );
		// Opaque colors add no operation; any other alpha becomes an alphaSet fraction, e.g. alpha
		// 128 gives 128/255, about 0.502.
		if (color.getAlpha() != 255) {
			this.addOperations( ColorOperations.alphaSet( color.getAlpha()/255.0f ));
		}
	}
	
	public GroupColorOperation colorOperation = new GroupColorOperation();
	
	public final void addOperations(GroupColorOperation op) {
		// The given group is added as one nested entry of this color's group.
		this.colorOperation.addOperation(op);
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		return copy2();
	}
	
	@Override
	public final MSOColor copy() {
		return copy2();
	}
	
	public final DrawingMLMSOColor copy2() {
		// Built with 0 and then given this color's type and value, so a copy of an untyped color
		// stays untyped.
		DrawingMLMSOColor clone = new DrawingMLMSOColor(0);
		clone.type = this.type;
		clone.value = this.value;
		
		clone.colorOperation = this.colorOperation.deepCopy();
		return clone;
	}
	
	/**
	 * Merges the given color into this one when this color has no type of its own.
	 */
	public final DrawingMLMSOColor merge(DrawingMLMSOColor newClr) {
		DrawingMLMSOColor res = null;
		// an untyped color takes the other color's type and value,
		// with the other color's operations applied first.
		if (type == -1) {
			res = this.copy2();
			
			res.type = newClr.type;
			res.value = newClr.value;
			
			// The new group holds the same operation objects as both colors rather than copies of
			// them.
			final GroupColorOperation newOp = new GroupColorOperation();
			for (IColorOperation op : newClr.colorOperation.operations)
				newOp.addOperation(op);
			for (IColorOperation op : this.colorOperation.operations)
				newOp.addOperation(op);
			
			res.colorOperation = newOp;
			
		} else {
			// A typed color ignores newClr and returns only a copy of itself.
			res = this.copy2();
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof DrawingMLMSOColor) {
			DrawingMLMSOColor other = (DrawingMLMSOColor)obj;
			// Colors are equal only when their base RGB ints match and their operation groups are
			// equal; objects of any other class never are.
			if(this.toRgbInt() == other.toRgbInt()) {
				result = colorOperation.equals(other.colorOperation);
			}
		}
		return result;
	}

}
