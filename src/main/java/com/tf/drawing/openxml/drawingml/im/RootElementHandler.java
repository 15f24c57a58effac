package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PictureHandler;

/**
 * A class to handle the elements which are not belonged to any
 * elements. This class usually handles the root handlers such as
 * <code>{ns}theme</code>
 */
public class RootElementHandler extends ElementHandler {
	private DrawingMLImportHandler owner = null;
	
	/**
	 * Passes no context, so getContext returns null for the root handler.
	 */
	public RootElementHandler(DrawingMLImportHandler owner) {
		super(null);
		this.owner = owner;
	}
	
	@Override
	public void notifyElementEnd(String tagName, ElementHandler childHandler) {
		// Only theme and pic results are kept. Results of other top-level elements are dropped.
		if (tagName.equals("theme")) {
			owner.theme = (DrawingMLCTOfficeStyleSheet)childHandler.getObject();
		}
		else if (tagName.equals("pic")) {
			// A handler that ends with tag "pic" must be a PictureHandler, or this cast throws
			// ClassCastException.
			owner.shapeContext = ((PictureHandler)childHandler).getPictureContext();
		}
	}
}
