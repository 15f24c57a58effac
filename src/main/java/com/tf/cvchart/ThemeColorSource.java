/*
 * Adapts a DrawingML theme to the DrawingContainer interface so that colors can be looked up by
 * index through it. Only getColor and getShapeDataContext use the theme; every other method
 * returns null or zero, or does nothing.
 */
package com.tf.cvchart;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;

import juvu.awt.Color;
import juvu.awt.Rectangle;

/** 
 * A color model for a drawing from theme. 
 */
public final class ThemeColorSource implements DrawingContainer {

	/** The theme */
	private DrawingMLFormatContext theme;
 
	// -------------------------------------------------------------------------
	//  Constructors
	// -------------------------------------------------------------------------
	
	/**
	 * Creates a new instance of this class.
	 * @param theme The theme.
	 */
	public ThemeColorSource(DrawingMLFormatContext theme) {
		// The theme may be null; getColor then returns null for every index.
		this.theme = theme;
	}
	
	// -------------------------------------------------------------------------
	//  Supported methods
	// -------------------------------------------------------------------------
	@Override
	public final Color getColor(int colorIndex) {
		if (theme != null) {
			// Looks the index up in the theme's color scheme; an index with no MSOColor falls
			// through to the null result.
			MSOColor msoColor = theme.getColorScheme().getMSOColor(colorIndex);
			if (msoColor != null) {
				// Passes this container as the context for the conversion, with 255 as a fully
				// opaque alpha.
				return msoColor.toColorWithAlpha(this, 255);
			}
		}
		
		return null;
	}

	@Override
	public final DrawingMLFormatContext getShapeDataContext() {
		return theme;
	}
	
	// Unsupported methods
	@Override
	public final IShape getRootShape() {
		return null;
	}

	@Override
	public final IShape getShapeById(long shapedId) {
		return null;
	}
	
	@Override
	public final long getDrawingId() {
		return 0;
	}
	
	@Override
	public final SolverContainer getSolverContainer() {
		return null;
	}

	@Override
	public final ShapeBounds findAt(Rectangle rect) {
		return null;
	}

	@Override
	public final void addShape(IShape shape) {
	}

	@Override
	public final DrawingContext getDrawingContext() {
		return null;
	}

	@Override
	public final ShapeList getEnvironment() {
		return null;
	}

	@Override
	public final IShape createShape(int id2, boolean isBooleanProperties,
			boolean isSmartArtPart) {
		return null;
	}
}
