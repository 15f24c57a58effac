/*
 * Builds a DrawingMLCTDefaultShapeDefinition from one element and its children. start creates the
 * empty model object. getNewHandler gives each known child name (spPr, bodyPr, lstStyle, style,
 * extLst) a new handler of the matching type, with this handler as its parent. notifyElementEnd
 * then stores each finished child object in the model field of the same name. Each child name is
 * accepted once, and repeated or unknown names get null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class DefaultShapeDefinitionHandler extends ElementHandler<DrawingMLCTDefaultShapeDefinition> {
	
	/**
	 * One flag per child name. Once a flag is set, getNewHandler returns null for that name, so
	 * only the first occurrence is parsed and stored.
	 */
	private boolean spPrSeen = false;
	private boolean bodyPrSeen = false;
	private boolean lstStyleSeen = false;
	private boolean styleSeen = false;
	private boolean extLstSeen = false;
	
	public DefaultShapeDefinitionHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * Each branch casts the child's object to the type that getNewHandler builds for the same
	 * name, so the two name lists must stay in step. The writes go into object, so start must have
	 * run first. Names with no branch are ignored.
	 */
	@Override
	public void notifyElementEnd(String nsUri, ElementHandler elementModel) {
		if (nsUri.equals("spPr")) {
			object.spPr = (DrawingMLCTShapeProperties)elementModel.getObject();
		} else if (nsUri.equals("bodyPr")) {
			object.bodyPr = (DrawingMLCTTextBodyProperties)elementModel.getObject();
		} else if (nsUri.equals("lstStyle")) {
			object.lstStyle = (DrawingMLCTTextListStyle)elementModel.getObject();
		} else if (nsUri.equals("style")) {
			object.style = (DrawingMLCTShapeStyle)elementModel.getObject();
		} else if (nsUri.equals("extLst")) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList)elementModel.getObject();
		}
	}

   	@Override
   	public void start(String namespaceURI, Attributes atts) {
   		super.start(namespaceURI, atts);
   		// The model is replaced on every start, so a reused handler drops the fields it stored
   		// earlier. The seen flags are not reset here.
   		object = new DrawingMLCTDefaultShapeDefinition();
   	}

	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		if (namespaceURI.equals("spPr")) {
			if (!spPrSeen) {
				ElementHandler<DrawingMLCTShapeProperties> handler = new ShapePropertiesTagHandler(getContext());
				handler.setParent(this);
				spPrSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("bodyPr")) {
			if (!bodyPrSeen) {
				ElementHandler<DrawingMLCTTextBodyProperties> handler = new TextBodyPropertiesHandler(getContext());
				handler.setParent(this);
				bodyPrSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("lstStyle")) {
			if (!lstStyleSeen) {
				ElementHandler<DrawingMLCTTextListStyle> handler = new TextListStyleHandler(getContext());
				handler.setParent(this);
				lstStyleSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("style")) {
			if (!styleSeen) {
				ElementHandler<DrawingMLCTShapeStyle> handler = new ShapeStyleHandler(getContext());
				handler.setParent(this);
				styleSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("extLst")) {
			if (!extLstSeen) {
				ElementHandler<DrawingMLCTOfficeArtExtensionList> handler = new OfficeArtExtensionListHandler(getContext());
				handler.setParent(this);
				extLstSeen = true;
				return handler;
			}
		}
		return null;
	}

}
