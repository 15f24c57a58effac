/*
 * Parses a color element whose content is one color choice. getNewHandler probes a fresh
 * ColorChoiceHandler with the child tag and, if it accepts, links it under this handler and starts
 * it with the name _EG_ColorChoice, the tag notifyElementEnd matches to store the choice. In
 * PICTURE context the choice's picture color is also merged into a ColorContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorHandler extends ElementHandler<DrawingMLCTColor> {
	
	ColorContext pictureContext = null;
	
	public ColorHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * Only the first accepted child tag creates a choice handler; later color children get null
	 * and are not parsed.
	 */
	private boolean colorChoiceAdded = false;
	@Override
	public final ElementHandler getNewHandler(String tagName) {
		ElementHandler nsHandler = null;
		if (!colorChoiceAdded) {
			ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
			nsHandler = colorChoiceHandler.getHandler(tagName);
			if (nsHandler != null) {
				colorChoiceHandler.setParent(this);
				colorChoiceHandler.start("_EG_ColorChoice", null);
				colorChoiceAdded = true;
			}
		}
		return nsHandler;
	}
	
	@Override
	public final void notifyElementEnd(String tagName, ElementHandler childHandler) {
		DrawingMLImportContext ctx = getContext();
		// Both branches store the chosen color; only the PICTURE branch also merges into
		// pictureContext, which exists only in that context.
		if (ctx.type == DrawingMLImportContext.Type.PICTURE) {
			if (tagName.equals("_EG_ColorChoice")) {
				final ColorChoiceHandler colorChoiceHandler = (ColorChoiceHandler)childHandler;
				pictureContext.mergeFrom(colorChoiceHandler.pictureColor);
				object._EG_ColorChoice = colorChoiceHandler.getObject();
			}
		}
		else {
			if (tagName.equals("_EG_ColorChoice")) {
				object._EG_ColorChoice = (DrawingMLEGColorChoice)childHandler.getObject();
			}
		}
	}
	
	@Override
	public final void start(String tagName, Attributes atts) {
		super.start(tagName, atts);

		object = new DrawingMLCTColor();
		if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
			// Created only for PICTURE context, the only branch of notifyElementEnd that reads it.
			pictureContext = new ColorContext();
		}
	}
}
