/*
 * Parses a color scheme: the name attribute plus at most one child for each of the twelve theme
 * colors and one extension list. getNewHandler gives each recognised tag a ColorHandler, or an
 * OfficeArtExtensionListHandler for extLst, linked under this handler. notifyElementEnd copies the
 * child's built object into the DrawingMLCTColorScheme field named after the tag when that child
 * ends. Per-tag flags make a repeated tag get null, so the first occurrence wins.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorSchemeHandler extends ElementHandler<DrawingMLCTColorScheme> {
	public ColorSchemeHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Each flag turns true when its tag's handler is handed out, so that tag is accepted only once
	 * per scheme instance.
	 */
	private boolean dk1Added = false;
	private boolean lt1Added = false;
	private boolean dk2Added = false;
	private boolean lt2Added = false;
	private boolean accent1Added = false;
	private boolean accent2Added = false;
	private boolean accent3Added = false;
	private boolean accent4Added = false;
	private boolean accent5Added = false;
	private boolean accent6Added = false;
	private boolean hlinkAdded = false;
	private boolean folHlinkAdded = false;
	private boolean extLstAdded = false;
	@Override
	public final ElementHandler getNewHandler(final String tagName) {
		// Stays null for a recognised tag already seen; an unrecognised tag returns null straight
		// away.
		ElementHandler newHandler = null;
		if(tagName.equals("dk1")) {
			// Example: the first dk1 gets a ColorHandler and sets dk1Added; a second dk1 in the
			// same scheme finds the flag set and receives null.
			if(!dk1Added) {
				newHandler = new ColorHandler(getContext());
				// Linking the child here is what makes its end call back into notifyElementEnd on
				// this handler.
				newHandler.setParent(this);
				dk1Added = true;
			}
		}
		else if(tagName.equals("lt1")) {
			if(!lt1Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				lt1Added = true;
			}
		}
		else if(tagName.equals("dk2")) {
			if(!dk2Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				dk2Added = true;
			}
		}
		else if(tagName.equals("lt2")) {
			if(!lt2Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				lt2Added = true;
			}
		}
		else if(tagName.equals("accent1")) {
			if(!accent1Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent1Added = true;
			}
		}
		else if(tagName.equals("accent2")) {
			if(!accent2Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent2Added = true;
			}
		}
		else if(tagName.equals("accent3")) {
			if(!accent3Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent3Added = true;
			}
		}
		else if(tagName.equals("accent4")) {
			if(!accent4Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent4Added = true;
			}
		}
		else if(tagName.equals("accent5")) {
			if(!accent5Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent5Added = true;
			}
		}
		else if(tagName.equals("accent6")) {
			if(!accent6Added) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				accent6Added = true;
			}
		}
		else if(tagName.equals("hlink")) {
			if(!hlinkAdded) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				hlinkAdded = true;
			}
		}
		else if(tagName.equals("folHlink")) {
			if(!folHlinkAdded) {
				newHandler = new ColorHandler(getContext());
				newHandler.setParent(this);
				folHlinkAdded = true;
			}
		}
		else if(tagName.equals("extLst")) {
			if(!extLstAdded) {
				// extLst is the one child that is not a color, so it uses the extension-list
				// handler instead of ColorHandler.
				newHandler = new OfficeArtExtensionListHandler(getContext());
				newHandler.setParent(this);
				extLstAdded = true;
			}
		}
		else {
			// Unsupported child elements are not parsed.
			return null;
		}
		
		return newHandler;
	}
	
	@Override
	public final void notifyElementEnd(final String tagName, final ElementHandler childHandler) {
		// tagName is the ending child's tag; a repeated tag never reaches here because it got no
		// handler of its own.
		if(tagName.equals("dk1")) {
			// The cast holds because getNewHandler gave this tag a ColorHandler, whose object is a
			// DrawingMLCTColor.
			object.dk1 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("lt1")) {
			object.lt1 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("dk2")) {
			object.dk2 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("lt2")) {
			object.lt2 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent1")) {
			object.accent1 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent2")) {
			object.accent2 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent3")) {
			object.accent3 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent4")) {
			object.accent4 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent5")) {
			object.accent5 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("accent6")) {
			object.accent6 = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("hlink")) {
			object.hlink = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("folHlink")) {
			object.folHlink = (DrawingMLCTColor)childHandler.getObject();
		}
		else if(tagName.equals("extLst")) {
			// Stored as an extension list, matching the OfficeArtExtensionListHandler created for
			// this tag.
			object.extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
		}
	}
	
	@Override
	public final void start(final String tagName, final Attributes atts) {
		super.start(tagName, atts);

		// A new scheme object per start; without a name attribute, name keeps the value the new
		// object holds.
		object = new DrawingMLCTColorScheme();
		// getValue looks the attribute up by qualified name, unlike AdjPointHandler, which
		// compares local names.
		String val = atts.getValue("name");
		if(val != null) {
			object.name = val;
		}
	}
}
