/*
 * Imports a preset color. start stores the "val" name on a DrawingMLCTPresetColor. In PICTURE mode
 * it also creates a ColorContext whose color is looked up from NamedColorTable. Child color
 * transforms are parsed through a ColorTransformHandler. Their results are either merged into that
 * ColorContext or appended to the model's transform list, depending on the mode.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import juvu.awt.Color;

import org.xml.sax.Attributes;

public final class PresetColorHandler extends ElementHandler<DrawingMLCTPresetColor> {

	/**
	 * PICTURE 모드에서만 생성됩니다.
	 */
	ColorContext pictureContext = null;
	
	public PresetColorHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * new handler를 반환합니다.
	 */
	@Override
	public final ElementHandler getNewHandler(String uri) {
		ElementHandler local = null;
		
		// A new ColorTransformHandler is made for every child element, and getHandler decides from
		// the element name whether it applies. The handler returned is the one getHandler gives
		// back, not the transform handler itself.
		ColorTransformHandler colorTransHandler = new ColorTransformHandler(getContext());
		
		local = colorTransHandler.getHandler(uri);
		
		// The transform handler is parented and started only when it recognises the element. It is
		// started with the name "_EG_ColorTransform" and null attributes.
		if (local != null) {
			colorTransHandler.setParent(this);
			colorTransHandler.start("_EG_ColorTransform", null);
		}
		
		return local;
	}

	/**
	 * Child element를 처리합니다.
	 */
	@Override
	public final void notifyElementEnd(String rName, ElementHandler childObj) {
		// Only a child ending under the name "_EG_ColorTransform" is handled. Any other name is
		// ignored in both modes.
		boolean isColorTransform = rName.equals("_EG_ColorTransform");
		
		if (getContext().type == Type.PICTURE) {
			if (isColorTransform) {
				// Each transform's context is merged into this color's context in turn. This
				// relies on start having created pictureContext in the same PICTURE mode.
				this.pictureContext.mergeFrom(((ColorTransformHandler)childObj).pictureContext);
			}
			
		} else {
			if (isColorTransform) {
				DrawingMLCTPresetColor colorObject = (DrawingMLCTPresetColor)object;
				DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform)childObj.getObject();
				
				(colorObject._EG_ColorTransforms).add(colorTransform);
			}
		}
		
		
	}

	/**
	 * 시작합니다.
	 */
	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTPresetColor();
		
		String value = attributes.getValue("val");
		
		if (value != null) {
			((DrawingMLCTPresetColor)object).val = value;
		}
		
		// The ColorContext is created even when "val" is absent. Its color is then simply left
		// unset.
		if (getContext().type == Type.PICTURE) {
			pictureContext = new ColorContext();
			
			if (((DrawingMLCTPresetColor)object).val != null) {
				// The table value for the preset name is wrapped first in a Color and then in an
				// MSOColor.
				pictureContext.color = new MSOColor(new Color(NamedColorTable.getNamedColorValue(((DrawingMLCTPresetColor)object).val)));
			}
		}
	}
}
