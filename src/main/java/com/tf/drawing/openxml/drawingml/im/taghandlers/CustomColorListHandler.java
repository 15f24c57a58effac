/*
 * Gathers custClr children into a custom color list. Each child gets its own CustomColorHandler,
 * and the finished color model is appended when that child ends, so list order follows document
 * order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class CustomColorListHandler extends ElementHandler<DrawingMLCTCustomColorList> {
	public CustomColorListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		// There is no done flag here, so any number of custClr entries are accepted; every other
		// name gets null.
		if (name.equals("custClr")) {
			ElementHandler<DrawingMLCTCustomColor> childHandler = new CustomColorHandler(getContext());
			childHandler.setParent(this);

			return childHandler;
		}
		
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		if (qName.equals("custClr")){
			object.custClrs.add ((DrawingMLCTCustomColor)childObject.getObject());
		}
	}
	
	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTCustomColorList();	
	}
}
