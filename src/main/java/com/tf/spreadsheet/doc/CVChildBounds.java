package com.tf.spreadsheet.doc;

import com.tf.drawing.ShapeBounds;
import juvu.awt.Rectangle;

public final class CVChildBounds implements ShapeBounds {

	// Class fields

	public Rectangle bounds ;

	// end Class fields

	// accessors

	/**
	 * Constructor, creates child bounds from a copy of the given rectangle.
	 */
	public CVChildBounds(Rectangle bounds) {
		super();
		// The rectangle is copied, so later changes to the caller's rectangle do not move these
		// bounds.
		this.bounds = new Rectangle(bounds);
	}

	// end accessors

	// Overrides (clone is not supported)

	@Override
	public final Object clone() {
		// Always throws, so callers must not rely on cloning these bounds.
		throw new java.lang.IllegalStateException("CVChildBounds only supports toRectangle()");
	}
}
