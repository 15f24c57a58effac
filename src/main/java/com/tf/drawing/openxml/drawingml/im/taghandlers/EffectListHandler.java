/*
 * Parses an effect list whose children are single effects such as blur, glow, shadows, reflection
 * and soft edges. getNewHandler creates one handler per effect name and accepts each name only
 * once. What happens when a child ends depends on the import context type. In PICTURE mode
 * notifyElementEnd copies a format context from the finished handler into pictureContext. In other
 * modes it stores the child's model object in the matching field of the DrawingMLCTEffectList.
 * start must run first, because it creates both targets.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class EffectListHandler extends ElementHandler<DrawingMLCTEffectList> {
	
	/**
	 * Created by start only in PICTURE mode and filled in as child effects end. It stays null in
	 * other modes.
	 */
	public PictureShapeContext pictureContext = null;
	
	/**
	 * Seen flags, one per effect name. After the first occurrence getNewHandler returns null for
	 * that name, so a repeated effect is not parsed.
	 */
	private boolean blurSeen = false;
	private boolean fillOverlaySeen = false;
	private boolean glowSeen = false;
	private boolean innerShdwSeen = false;
	private boolean outerShdwSeen = false;
	private boolean prstShdwSeen = false;
	private boolean reflectionSeen = false;
	private boolean softEdgeSeen = false;

	public EffectListHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void notifyElementEnd(String namespaceURI, ElementHandler elementHandler) {
		// The casts below rely on getNewHandler having built that concrete handler class for the
		// same name. Blur has no branch here, so in PICTURE mode a blur is parsed but not kept.
		if(getContext().type == Type.PICTURE) {
			if (namespaceURI.equals("fillOverlay")) {
				FillOverlayEffectHandler handler = (FillOverlayEffectHandler)elementHandler;
				// fillOverlay, outerShdw and prstShdw all write shadowFormat, so the last of them
				// to end wins. For example, with an outerShdw followed by a prstShdw, shadowFormat
				// holds the preset shadow's context.
				pictureContext.shadowFormat = handler.shadowContext;
			} else if (namespaceURI.equals("innerShdw")) {
				InnerShadowEffectHandler handler = (InnerShadowEffectHandler)elementHandler;
 				pictureContext.innerShadowFormat = handler.innerShadowContext;
			} else if (namespaceURI.equals("outerShdw")) {
				OuterShadowEffectHandler handler = (OuterShadowEffectHandler)elementHandler;
				pictureContext.shadowFormat = handler.shadowFormatContext;
			} else if (namespaceURI.equals("prstShdw")) {
				PresetShadowEffectHandler handler = (PresetShadowEffectHandler)elementHandler;
				pictureContext.shadowFormat = handler.shadowFormat;
			} else if (namespaceURI.equals("glow")) {
				GlowEffectHandler handler = (GlowEffectHandler)elementHandler;
				pictureContext.glowFormat = handler.glowContext;
			} else if (namespaceURI.equals("reflection")) {
				ReflectionEffectHandler handler = (ReflectionEffectHandler)elementHandler;
				pictureContext.reflectionFormat = handler.reflectionFormat;
			} else if (namespaceURI.equals("softEdge")) {
				SoftEdgesHandler handler = (SoftEdgesHandler)elementHandler;
				pictureContext.softEdgesFormat = handler.formatContext;
			}
		} else {
			// Outside PICTURE mode every effect, blur included, is stored as its model object in
			// the field of the same name.
			if(namespaceURI.equals("blur")) {
				object.blur = (DrawingMLCTBlurEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("fillOverlay")) {
				object.fillOverlay = (DrawingMLCTFillOverlayEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("glow")) {
				object.glow = (DrawingMLCTGlowEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("innerShdw")) {
				object.innerShdw = (DrawingMLCTInnerShadowEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("outerShdw")) {
				object.outerShdw = (DrawingMLCTOuterShadowEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("prstShdw")) {
				object.prstShdw = (DrawingMLCTPresetShadowEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("reflection")) {
				object.reflection = (DrawingMLCTReflectionEffect) elementHandler.getObject();
			} else if(namespaceURI.equals("softEdge")) {
				object.softEdge = (DrawingMLCTSoftEdgesEffect) elementHandler.getObject();
			}
		}
	}
	
	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		
		// object is created even in PICTURE mode, though in that mode notifyElementEnd stores
		// nothing into it.
		object = new DrawingMLCTEffectList();
		
		if(getContext().type == Type.PICTURE) {
			pictureContext = new PictureShapeContext();
		}
	}

	/**
	 * Each branch sets this handler as the parent of the new child and marks the name as seen
	 * before returning the child. Names with no branch, and repeated names, fall through to null.
	 */
	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		if (namespaceURI.equals("blur")) {
			if(!blurSeen) {
				ElementHandler<DrawingMLCTBlurEffect> handler = new BlurEffectTagHandler(getContext());
				handler.setParent(this);
				blurSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("fillOverlay")) {
			if(!fillOverlaySeen) {
				ElementHandler<DrawingMLCTFillOverlayEffect> handler = new FillOverlayEffectHandler(getContext());
				handler.setParent(this);
				fillOverlaySeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("glow")) {
			if(!glowSeen) {
				ElementHandler<DrawingMLCTGlowEffect> handler = new GlowEffectHandler(getContext());
				handler.setParent(this);
				glowSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("innerShdw")) {
			if(!innerShdwSeen) {
				ElementHandler<DrawingMLCTInnerShadowEffect> handler = new InnerShadowEffectHandler(getContext());
				handler.setParent(this);
				innerShdwSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("outerShdw")) {
			if(!outerShdwSeen) {
				ElementHandler<DrawingMLCTOuterShadowEffect> handler = new OuterShadowEffectHandler(getContext());
				handler.setParent(this);
				outerShdwSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("prstShdw")) {
			if(!prstShdwSeen) {
				ElementHandler<DrawingMLCTPresetShadowEffect> handler = new PresetShadowEffectHandler(getContext());
				handler.setParent(this);
				prstShdwSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("reflection")) {
			if(!reflectionSeen) {
				ElementHandler<DrawingMLCTReflectionEffect> handler = new ReflectionEffectHandler(getContext());
				handler.setParent(this);
				reflectionSeen = true;
				return handler;
			}
		} else if (namespaceURI.equals("softEdge")) {
			if(!softEdgeSeen) {
				ElementHandler<DrawingMLCTSoftEdgesEffect> handler = new SoftEdgesHandler(getContext());
				handler.setParent(this);
				softEdgeSeen = true;
				return handler;
			}
		}
		return null;
	}

}
