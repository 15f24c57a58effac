/*
 * Collects the colour children of a duotone effect. getNewHandler routes each child through a
 * ColorChoiceHandler wrapper started under the name _EG_ColorChoice, and notifyElementEnd receives
 * the result under that name. In PICTURE mode the colours are copied into a BlipFormatContext. In
 * other modes every colour choice is appended to the model's list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class DuotoneEffectHandler extends ElementHandler<DrawingMLCTDuotoneEffect> {
	
	//Picture
	BlipFormatContext blipContext = null;

	public DuotoneEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTDuotoneEffect();
		
		// blipContext exists only in PICTURE mode, and notifyElementEnd checks the same mode, so
		// the context type must not change between start and the moment the children end.
		if (getContext().type == Type.PICTURE) {
			blipContext = new BlipFormatContext();
		}
	}
	
	@Override
	public ElementHandler getNewHandler(String namespaceURI) {
		ColorChoiceHandler handler = new ColorChoiceHandler(getContext());
		ElementHandler newHandler = handler.getHandler(namespaceURI);
		if (newHandler != null) {
			handler.setParent(this);
			handler.start("_EG_ColorChoice", null);
			return newHandler;
		}
		return null;
	}
	
	@Override
	public void notifyElementEnd(String namespaceURI, ElementHandler elementHandler) {
		
		if (getContext().type == Type.PICTURE) {
			if(namespaceURI.equals("_EG_ColorChoice")) {
				ColorChoiceHandler colorHandler = (ColorChoiceHandler)elementHandler;
			
				// The first colour goes to duotoneSecondColor because that field is still null.
				// The second goes to duotoneColor, and any later colour overwrites duotoneColor.
				DrawingMLMSOColor second = blipContext.duotoneSecondColor;
				DrawingMLMSOColor color = colorHandler.pictureColor.copy();
				
				if (second != null) {
					blipContext.duotoneColor = color;
				} else {
					blipContext.duotoneSecondColor = color;
				}
			}
		} else {
			if(namespaceURI.equals("_EG_ColorChoice")) {
				object._EG_ColorChoices.add((DrawingMLEGColorChoice)elementHandler.getObject());
			}
		}
	}
}
