/*
 * Sets the origin of the coordinate space held in the shape state from an offset element's x and
 * y, converted from EMU to twips. It does nothing when no space has been stored yet.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import juvu.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

/**
 * <a:off x="" y=""> 엘리먼트를 처리한다.
 */
final class OffsetHandler extends BaseShapeHandler {

	public OffsetHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {
		ShapeProperties props = getState();
				
		// init
		float x = 0.0f;
		float y = 0.0f;

		CoordinateSpace space = props.space;
		if (space != null) {
			if (attributes.getValue("x") != null) {
				// The attribute must be an integer string. Anything else makes Long.parseLong
				// throw NumberFormatException.
				long lx = Long.parseLong(attributes.getValue("x"));
				
				x = CSS2UnitValue.toTwips(Double.toString(lx), CSS2UnitValue.Unit.emu);
			}
			if (attributes.getValue("y") != null) {
				long ly = Long.parseLong(attributes.getValue("y"));

				y = CSS2UnitValue.toTwips(Double.toString(ly), CSS2UnitValue.Unit.emu);
			}
			Rectangle2D.Double bounds = space.space;
			// The space's rectangle is changed in place, so the same object later seen by
			// CustomGeometryHandler carries the new origin.
			bounds.x = x;
			bounds.y = y;
		}
	}
	
}
