/*
 * Builds one effect style item: a group of effect properties plus optional scene3d and sp3d
 * children. Effect properties arrive through an EffectPropertiesHandler wrapper started under the
 * name _EG_EffectProperties, which is also the name notifyElementEnd matches. scene3d and sp3d get
 * their own handlers. Each of the three parts is taken once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class EffectStyleItemHandler extends ElementHandler<DrawingMLCTEffectStyleItem> {
	
	private boolean effectPropertiesSeen = false;
	private boolean scene3dSeen = false;
	private boolean sp3dSeen = false;

	public EffectStyleItemHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void notifyElementEnd(String nsUri, ElementHandler elementModel) {
		if (nsUri.equals("_EG_EffectProperties")) {
			object._EG_EffectProperties = (DrawingMLEGEffectProperties)elementModel.getObject();
		} else if (nsUri.equals("scene3d")) {
			object.scene3d = (DrawingMLCTScene3D)elementModel.getObject();
		} else if (nsUri.equals("sp3d")) {
			object.sp3d = (DrawingMLCTShape3D)elementModel.getObject();
		}
	}

   	@Override
   	public void start(String namespaceURI, Attributes atts) {
   		super.start(namespaceURI, atts);
   		object = new DrawingMLCTEffectStyleItem();
   	}

	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		// Any child name is offered to the wrapper first until it accepts one. After that this
		// block is skipped and only scene3d and sp3d can still match, so a second
		// effect-properties child gets null.
		if (!effectPropertiesSeen) {
			EffectPropertiesHandler handler = new EffectPropertiesHandler(getContext());
			ElementHandler newhandler = handler.getHandler(namespaceURI);
			if (newhandler != null) {
				handler.setParent(this);
				handler.start("_EG_EffectProperties", null);
				effectPropertiesSeen = true;
				return newhandler;
			}
		}
		
		// Also reached when the wrapper declined the name, which is how scene3d and sp3d arrive
		// here before any effect properties have been seen.
		if (namespaceURI.equals("scene3d")) {
			if (!scene3dSeen) {
				ElementHandler<DrawingMLCTScene3D> handler = new Scene3DTagHandler(getContext());
				handler.setParent(this);
				scene3dSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("sp3d")) {
			if (!sp3dSeen) {
				ElementHandler<DrawingMLCTShape3D> handler = new Shape3DTagHandler(getContext());
				handler.setParent(this);
				sp3dSeen = true;
				return handler;
			}
		}
		
		return null;
	}

}
