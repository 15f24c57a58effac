/*
 * Parses a connector locking element into its model. The only child handled is one optional
 * extLst, which is handed to OfficeArtExtensionListHandler and stored when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ConnectorLockingHandler extends ElementHandler<DrawingMLCTConnectorLocking> {
	public ConnectorLockingHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Guards against a repeated extLst: once the first one has a handler, later ones get null.
	 */
	private boolean extLstDone = false;

	@Override
	public ElementHandler getNewHandler(String name) {
		
		if(name.equals("extLst")){
			if(extLstDone == false){
				ElementHandler<DrawingMLCTOfficeArtExtensionList> childHandler = new OfficeArtExtensionListHandler(getContext());
				childHandler.setParent(this);
				extLstDone = true;
				return childHandler;
			}
		}
		return null;
	}

	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		// Only extLst is matched; no other child gets a handler, so no other child end needs
		// handling.
		if (qName.equals("extLst")) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) childObject.getObject();
		}
	}
	
	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTConnectorLocking();
	}
}
