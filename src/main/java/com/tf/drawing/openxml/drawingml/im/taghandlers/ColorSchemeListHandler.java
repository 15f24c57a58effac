/*
 * Collects extraClrScheme children into a DrawingMLCTColorSchemeList. Each occurrence gets a new
 * ColorSchemeAndMappingTagHandler, and when that child ends its object is appended to
 * extraClrSchemes, so every occurrence is kept in document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorSchemeListHandler extends ElementHandler<DrawingMLCTColorSchemeList> {
	public ColorSchemeListHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String tagName) {
		ElementHandler nsHandler = null;
		// Unlike the tags in a color scheme, no flag limits extraClrScheme; any other child tag
		// returns null.
		if (tagName.equals("extraClrScheme")) {
			nsHandler = new ColorSchemeAndMappingTagHandler(getContext());
			nsHandler.setParent(this);
		}
		return nsHandler;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, ElementHandler childHandler) {
		if (tagName.equals("extraClrScheme")) {
			// Children end one after another, so appending on end keeps document order.
			object.extraClrSchemes.add((DrawingMLCTColorSchemeAndMapping)childHandler.getObject());
		}
	}
	
	@Override
	public final void start(String tagName, Attributes atts) {
		super.start(tagName, atts);

		// A new list object per start, so schemes from an earlier element are not carried over.
		object = new DrawingMLCTColorSchemeList();
	}
}
