/*
 * Fills one paragraph-properties model. start creates the model and copies the recognised
 * attributes, getNewHandler chooses a handler for each child element, and notifyElementEnd stores
 * the finished child's object in the matching field. Spacing, the tab list, default run properties
 * and the extension list are matched by element name. The four bullet groups are found by asking
 * one wrapper handler per group whether it recognises the name. Each kind of child is accepted at
 * most once, tracked by one flag per kind.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

import org.xml.sax.Attributes;

/** Reads text paragraph properties and their child elements. */
public final class ParagraphPropertiesHandler extends ElementHandler<DrawingMLCTTextParagraphProperties> {
	/**
	 * One flag per child kind, set when that kind's handler is handed out and never reset, not
	 * even by start; a repeated element of that kind gets no handler of that kind.
	 */
	private boolean hasLnSpc = false;
	private boolean hasSpcBef = false;
	private boolean hasSpcAft = false;
	private boolean hasBulletColor = false;
	private boolean hasBulletSize = false;
	private boolean hasBulletTypeface = false;
	private boolean hasBullet = false;
	private boolean hasTabLst = false;
	private boolean hasDefRPr = false;
	private boolean hasExtLst = false;

	public ParagraphPropertiesHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String name) {
		// lnSpc, spcBef and spcAft all use SpacingHandler; they differ only in which flag they set
		// and which field receives the spacing when the child ends.
		if (name.equals("lnSpc")) {
			if (!hasLnSpc) {
				ElementHandler<DrawingMLCTTextSpacing> result = new SpacingHandler(getContext());
				result.setParent(this);
				hasLnSpc = true;
				return result;
			}
		} else if (name.equals("spcBef")) {
			if (!hasSpcBef) {
				ElementHandler<DrawingMLCTTextSpacing> result = new SpacingHandler(getContext());
				result.setParent(this);
				hasSpcBef = true;
				return result;
			}
		} else if (name.equals("spcAft")) {
			if (!hasSpcAft) {
				ElementHandler<DrawingMLCTTextSpacing> result = new SpacingHandler(getContext());
				result.setParent(this);
				hasSpcAft = true;
				return result;
			}
			
		} else if (!hasBulletColor) {
			TextBulletColorHandler seHandler = new TextBulletColorHandler(getContext());
			ElementHandler dmh = seHandler.getHandler(name);
			if (dmh != null) {
				seHandler.setParent(this);
				seHandler.start("_EG_TextBulletColor", null);
				hasBulletColor = true;
				return dmh;
			}
		}

		// The bullet groups are tried in the order colour, size, typeface, bullet, and the first
		// wrapper that recognises the name claims it. That wrapper is parented to this handler and
		// started under its group name with null attributes. Its inner handler is returned, so the
		// group's result reaches notifyElementEnd under that group name.
		if (!hasBulletSize) {
			TextBulletSizeHandler seHandler = new TextBulletSizeHandler(getContext());
			ElementHandler dmh = seHandler.getHandler(name);
			if (dmh != null) {
				seHandler.setParent(this);
				seHandler.start("_EG_TextBulletSize", null);
				hasBulletSize = true;
				return dmh;
			}
		}

		if (!hasBulletTypeface) {
			TextBulletTypefaceHandler seHandler = new TextBulletTypefaceHandler(getContext());
			ElementHandler dmh = seHandler.getHandler(name);
			if (dmh != null) {
				seHandler.setParent(this);
				seHandler.start("_EG_TextBulletTypeface", null);
				hasBulletTypeface = true;
				return dmh;
			}
		}

		if (!hasBullet) {
			TextBulletHandler seHandler = new TextBulletHandler(getContext());
			ElementHandler dmh = seHandler.getHandler(name);
			if (dmh != null) {
				seHandler.setParent(this);
				seHandler.start("_EG_TextBullet", null);
				hasBullet = true;
				return dmh;
			}
		}

		// Reached only when no bullet group claimed the name; unrecognised or repeated names end
		// with null.
		if (name.equals("tabLst")) {
			if (!hasTabLst) {
				ElementHandler<DrawingMLCTTextTabStopList> result = new TabStopListHandler(getContext());
				result.setParent(this);
				hasTabLst = true;
				return result;
			}
		} else if (name.equals("defRPr")) {
			if (!hasDefRPr) {
				ElementHandler<DrawingMLCTTextCharacterProperties> result = new TextRunPropertiesHandler(getContext());
				result.setParent(this);
				hasDefRPr = true;
				return result;
			}
		} else if (name.equals("extLst")) {
			if (!hasExtLst) {
				ElementHandler<DrawingMLCTOfficeArtExtensionList> result = new OfficeArtExtensionListHandler(getContext());
				result.setParent(this);
				hasExtLst = true;
				return result;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void notifyElementEnd(String name, ElementHandler child) {
		// The bullet groups arrive here under the group names passed to their wrappers' start
		// calls, not under the element names seen in the XML.
		if (name.equals("lnSpc")) {
			object.lnSpc = (DrawingMLCTTextSpacing) child.getObject();
		} else if (name.equals("spcBef")) {
			object.spcBef = (DrawingMLCTTextSpacing) child.getObject();
		} else if (name.equals("spcAft")) {
			object.spcAft = (DrawingMLCTTextSpacing) child.getObject();
		} else if (name.equals("_EG_TextBulletColor")) {
			object._EG_TextBulletColor = (DrawingMLEGTextBulletColor) child.getObject();
		} else if (name.equals("_EG_TextBulletSize")) {
			object._EG_TextBulletSize = (DrawingMLEGTextBulletSize) child.getObject();
		} else if (name.equals("_EG_TextBulletTypeface")) {
			object._EG_TextBulletTypeface = (DrawingMLEGTextBulletTypeface) child.getObject();
		} else if (name.equals("_EG_TextBullet")) {
			object._EG_TextBullet = (DrawingMLEGTextBullet) child.getObject();
		} else if (name.equals("tabLst")) {
			object.tabLst = (DrawingMLCTTextTabStopList) child.getObject();
		} else if (name.equals("defRPr")) {
			object.defRPr = (DrawingMLCTTextCharacterProperties) child.getObject();
		} else if (name.equals("extLst")) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) child.getObject();
		}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextParagraphProperties();
		// Walks every attribute by its local name, so any namespace prefix is ignored. Names not
		// listed below are skipped, and the fields of absent attributes keep their constructed
		// values.
		int n = attributes.getLength();
		for (int i = 0; i < n; i++) {
			// SAX gives an empty local name when namespace processing is off, and then no
			// attribute here would match.
			String attrID = attributes.getLocalName(i);
			String attrVal = attributes.getValue(i);
			DrawingMLCTTextParagraphProperties o = object;
			if (attrID.equals("marL")) {
				o.marL = DrawingMLSTTextMargin.parse(attrVal);
			} else if (attrID.equals("marR")) {
				o.marR = DrawingMLSTTextMargin.parse(attrVal);
			} else if (attrID.equals("lvl")) {
				o.lvl = DrawingMLSTTextIndentLevelType.parse(attrVal);
			} else if (attrID.equals("indent")) {
				o.indent = DrawingMLSTTextIndent.parse(attrVal);
			} else if (attrID.equals("algn")) {
				// Alignment values are kept as raw strings; neither algn nor fontAlgn is checked
				// against a list of allowed values here.
				o.algn = attrVal;
			} else if (attrID.equals("defTabSz")) {
				o.defTabSz = DrawingMLSTCoordinate32.parse(attrVal);
			} else if (attrID.equals("rtl")) {
				// All four boolean attributes go through the inherited stringToBoolean conversion.
				o.rtl = stringToBoolean(attrVal);
			} else if (attrID.equals("eaLnBrk")) {
				o.eaLnBrk = stringToBoolean(attrVal);
			} else if (attrID.equals("fontAlgn")) {
				o.fontAlgn = attrVal;
			} else if (attrID.equals("latinLnBrk")) {
				o.latinLnBrk = stringToBoolean(attrVal);
			} else if (attrID.equals("hangingPunct")) {
				o.hangingPunct = stringToBoolean(attrVal);
			}
		}
	}
}
