/*
 * Parses a named custom color. start creates the model and copies the name attribute. The first
 * child that ColorChoiceHandler recognises becomes the color choice stored on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class CustomColorHandler extends ElementHandler<DrawingMLCTCustomColor> {
	public CustomColorHandler(DrawingMLImportContext context) {
		super(context);
	}

	private boolean colorChoiceDone = false;

	@Override
	public ElementHandler getNewHandler(String name) {
		if (!colorChoiceDone) {
			ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
			// A fresh ColorChoiceHandler decides whether this element name is a color choice; a
			// null result means it is not, and that handler is then dropped.
			ElementHandler result = colorChoiceHandler.getHandler(name);
			if (result != null){
				colorChoiceHandler.setParent(this);
				// Started with a synthetic name and no attributes; notifyElementEnd below matches
				// the same name to pick up the parsed choice.
				colorChoiceHandler.start("_EG_ColorChoice", null);
				
				colorChoiceDone = true;
				
				return result;
			}
		}
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		if (qName.equals("_EG_ColorChoice")) {
			object._EG_ColorChoice = (DrawingMLEGColorChoice) childObject.getObject();
		}
	}
	
	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTCustomColor();
	
		String str = attrs.getValue("name");
		
		if (str != null){
			object.name=str;
		}
	}
}
