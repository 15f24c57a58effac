/*
 * Builds the body-properties model from its attributes and from up to five kinds of child: a
 * preset text warp, an autofit choice, a 3D scene, a 3D text choice and an extension list.
 * getNewHandler tests each name against its checks in a fixed order and returns the first child
 * handler that matches, with a per-kind flag so each kind gets a handler at most once. Autofit and
 * 3D text are groups: a group handler is made, asked for the handler of the actual element, then
 * started under a group name that notifyElementEnd matches to fill the group field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

import org.xml.sax.Attributes;

/**
 * <p> Handler for CT_TextBodyProperties of DrawingML.
 */
public final class TextBodyPropertiesHandler extends ElementHandler<DrawingMLCTTextBodyProperties> {

	/**
	 * One flag per child kind; each is set when its handler is handed out and never cleared, so a
	 * repeated kind does not get that kind's handler again.
	 */
	private boolean prstTxWarpAdded = false;
	private boolean autofitAdded = false;
	private boolean scene3dAdded = false;
	private boolean text3dAdded = false;
	private boolean extLstAdded = false;
	
	/**
	 * 
	 * @param context IM Context.
	 */
	public TextBodyPropertiesHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final ElementHandler<?> getNewHandler(String name) {

		if(name.equals("prstTxWarp")) {

			if(!prstTxWarpAdded) {
				ElementHandler<DrawingMLCTPresetTextShape> handler = new PresetTextShapeHandler(getContext());
				handler.setParent(this);
				prstTxWarpAdded = true;
				return handler;
			}
		} else {

			// Any name other than prstTxWarp is offered to the autofit group first, so scene3d or
			// extLst reach their own checks only when this probe returns null.
			if(!autofitAdded) {
				TextAutofitHandler childHandler = new TextAutofitHandler(getContext());
				// The probe's result is used only if it is a handler for this name; otherwise the
				// group handler is dropped and the flag stays clear.
				ElementHandler<?> textAutofitHandler = childHandler.getHandler(name);
				
				if(textAutofitHandler != null) {
					childHandler.setParent(this);
					// The parent is set before start, and start receives null attributes and the
					// group name that notifyElementEnd matches.
					childHandler.start("_EG_TextAutofit", null);
					autofitAdded = true;
					// The element's own handler is returned, not the group handler.
					return textAutofitHandler;
				}
			}
			
			
		}

		if(name.equals("scene3d")) {

			if(!scene3dAdded) {
				ElementHandler<DrawingMLCTScene3D> localhandler = new Scene3DTagHandler(getContext());
				localhandler.setParent(this);	
				scene3dAdded = true;
				return localhandler;
			}
		} else {
			
			// Same probing as for autofit, now for the 3D text group; a repeated prstTxWarp also
			// reaches this probe because the first block does not return for it.
			if(!text3dAdded) {
				
				Text3DHandler childHandler = new Text3DHandler(getContext());
				ElementHandler<?> text3dHandler = childHandler.getHandler(name);
				
				if(text3dHandler != null) {
					childHandler.setParent(this);
					childHandler.start("_EG_Text3D", null);
					text3dAdded = true;
					return text3dHandler;
				}
				
			}
		}

		if(name.equals("extLst")) {

			if(!extLstAdded) {
				ElementHandler<DrawingMLCTOfficeArtExtensionList> localHandler = new OfficeArtExtensionListHandler(getContext());
				localHandler.setParent(this);	
				extLstAdded = true;
				return localHandler;
			}
		}
		
		// Reached for names no check accepts and for repeats of a kind already handed out.
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
		
		if(name.equals("prstTxWarp")) {
			
			this.object.prstTxWarp = (DrawingMLCTPresetTextShape)handler.getObject();
		} else if(name.equals("_EG_TextAutofit")) {
			// The group name, not the element name, selects this branch.
			this.object._EG_TextAutofit = (DrawingMLEGTextAutofit)handler.getObject();
		} else if(name.equals("scene3d")) {
			this.object.scene3d = (DrawingMLCTScene3D)handler.getObject();
		} else if(name.equals("_EG_Text3D")) {
			this.object._EG_Text3D = (DrawingMLEGText3D)handler.getObject();
		} else if(name.equals("extLst")) {
			this.object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
		}
		
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		
		// Fresh object per element; attributes that are not present keep the model's defaults.
		object = new DrawingMLCTTextBodyProperties();
		
		// attributes must be non-null, as every getValue below dereferences it.
		String attribute = null;


		
		attribute = attributes.getValue("rot");
		if(attribute != null) {
			object.rot = DrawingMLSTAngle.parse(attribute);
			
		}


		
		attribute = attributes.getValue("spcFirstLastPara");
		if(attribute != null) {
			// Boolean attributes all go through ElementHandler.stringToBoolean.
			object.spcFirstLastPara = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("vertOverflow");
		if(attribute != null) {
			// vertOverflow, horzOverflow, wrap and anchor are stored as raw strings without
			// checks; vert is mapped through DrawingMLSTTextVerticalType.fromName.
			object.vertOverflow = attribute;
			
		}


		
		attribute = attributes.getValue("horzOverflow");
		if(attribute != null) {
			object.horzOverflow = attribute;
			
		}


		
		attribute = attributes.getValue("vert");
		if(attribute != null) {
			object.vert = DrawingMLSTTextVerticalType.fromName(attribute);
			
		}


		
		attribute = attributes.getValue("wrap");
		if(attribute != null) {
			object.wrap = attribute;
			
		}


		
		attribute = attributes.getValue("lIns");
		if(attribute != null) {
			// All four insets use the Coordinate32 parser; spcCol below uses the positive variant.
			object.lIns = DrawingMLSTCoordinate32.parse(attribute);
			
		}


		
		attribute = attributes.getValue("tIns");
		if(attribute != null) {
			object.tIns = DrawingMLSTCoordinate32.parse(attribute);
			
		}


		
		attribute = attributes.getValue("rIns");
		if(attribute != null) {
			object.rIns = DrawingMLSTCoordinate32.parse(attribute);
			
		}


		
		attribute = attributes.getValue("bIns");
		if(attribute != null) {
			object.bIns = DrawingMLSTCoordinate32.parse(attribute);
			
		}


		
		attribute = attributes.getValue("numCol");
		if(attribute != null) {
			object.numCol = DrawingMLSTTextColumnCount.parse(attribute);
			
		}


		
		attribute = attributes.getValue("spcCol");
		if(attribute != null) {
			object.spcCol = DrawingMLSTPositiveCoordinate32.parse(attribute);
			
		}


		
		attribute = attributes.getValue("rtlCol");
		if(attribute != null) {
			object.rtlCol = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("fromWordArt");
		if(attribute != null) {
			object.fromWordArt = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("anchor");
		if(attribute != null) {
			object.anchor = attribute;
			
		}


		
		attribute = attributes.getValue("anchorCtr");
		if(attribute != null) {
			object.anchorCtr = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("forceAA");
		if(attribute != null) {
			object.forceAA = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("upright");
		if(attribute != null) {
			object.upright = ElementHandler.stringToBoolean(attribute);
			
		}


		
		attribute = attributes.getValue("compatLnSpc");
		if(attribute != null) {
			object.compatLnSpc = ElementHandler.stringToBoolean(attribute);
			
		}

	}
}
