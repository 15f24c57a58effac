/*
 * Builds a spacing model that holds a single inner value, either a percentage or a point amount.
 * The value comes from whichever spcPct or spcPts child is handed to this handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/** Reads a text spacing, given either as a percentage or in points. */
public final class SpacingHandler extends ElementHandler<DrawingMLCTTextSpacing> {
	/**
	 * Each flag allows one child of its kind. Both kinds write the same field, so if both appear,
	 * the one that ends last replaces the other.
	 */
	private boolean hasSpcPct = false;
	private boolean hasSpcPts = false;

	public SpacingHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String name) {
		if (name.equals("spcPct")) {
			if (!hasSpcPct) {
				ElementHandler<DrawingMLCTTextSpacingPercent> result = new SpacingPercentHandler(getContext());
				result.setParent(this);
				hasSpcPct = true;
				return result;
			}
		} else if (name.equals("spcPts")) {
			if (!hasSpcPts) {
				ElementHandler<DrawingMLCTTextSpacingPoint> result = new SpacingPointHandler(getContext());
				result.setParent(this);
				hasSpcPts = true;
				return result;
			}
		}
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler child) {
		if (name.equals("spcPct")) {
			object.object = (DrawingMLCTTextSpacingPercent) child.getObject();
		} else if (name.equals("spcPts")) {
			object.object = (DrawingMLCTTextSpacingPoint) child.getObject();
		}
		// Unlike the other handlers here, this one also passes the end notification on to the base
		// class.
		super.notifyElementEnd(name, child);
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextSpacing();
	}
}
