/*
 * Collects ds children into a dash stop list. Every ds gets a new DashStopHandler, and its
 * finished model is appended when it ends, keeping document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class DashStopListHandler extends ElementHandler<DrawingMLCTDashStopList> {
	public DashStopListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		// No flag limits ds, so all of them are accepted; any other child name returns null.
		if(name.equals("ds")){
			ElementHandler<DrawingMLCTDashStop> childHandler = new DashStopHandler(getContext());
			childHandler.setParent(this);
			
			return childHandler;
		}
		return null;
	}
	
	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		// The cast holds because only ds children receive a DashStopHandler.
		if (qName.equals("ds")){
			object.dss.add ((DrawingMLCTDashStop)childObject.getObject());
		}
	}
	
	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTDashStopList();	
	}
}
