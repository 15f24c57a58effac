/*
 * Collects the cxn children of a connection-site list, each parsed by its own
 * ConnectionSiteHandler. How a finished site is kept depends on the import context type, read in
 * start and again at each child end. For pictures, only the converted point and angle are appended
 * to two parallel lists. Otherwise the site model itself is added to the list model's cxns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class ConnectionSiteListHandler extends ElementHandler<DrawingMLCTConnectionSiteList> {
	public ConnectionSiteListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public ElementHandler getNewHandler(String name) {
		if (name.equals("cxn")){
			ElementHandler<DrawingMLCTConnectionSite> childHandler = new ConnectionSiteHandler(getContext());
			childHandler.setParent(this);
			
			return childHandler;
		}
		
		return null;
	}
	
	// only filled when importing a picture
	ArrayList<ColorPair> pictureSites = null;
	/**
	 * Filled in step with pictureSites, so index i in both lists describes the same site; both
	 * stay null outside picture import.
	 */
	ArrayList<FormulaValue> pictureAngles = null;
	
	@Override
	public void notifyElementEnd(String qName, ElementHandler childObject) {
		
		DrawingMLImportContext.Type type = getContext().type;
								
		boolean isCxn = qName.equals("cxn");
		
		if (type == DrawingMLImportContext.Type.PICTURE) {
			if (isCxn) {
				// The cast holds because getNewHandler only creates a ConnectionSiteHandler, and
				// only for cxn.
				ConnectionSiteHandler sh = (ConnectionSiteHandler) childObject;
				
				pictureSites.add(sh.getPicturePoint());
				pictureAngles.add(sh.getPictureAngle());
			}
		} else {
			if (isCxn) {
				object.cxns.add((DrawingMLCTConnectionSite) childObject.getObject());
			}
		}
	}

	@Override
	public void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		
		object = new DrawingMLCTConnectionSiteList();	
		
		// The lists are created only in picture mode, which is the only branch that appends to
		// them.
		if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
			pictureSites = new ArrayList<ColorPair>();
			pictureAngles = new ArrayList<FormulaValue>();
		}
	}	
}
