/*
 * Gathers the optional clrScheme, fontScheme and fmtScheme children into a
 * DrawingMLCTBaseStylesOverride and can turn the result into a theme core. start creates the
 * model. getNewHandler gives each child name to its scheme handler once, guarded by the three
 * flags, and notifyElementEnd stores each handler's object in the matching field. toThemeCore
 * reads those fields, so it reflects the element only after the element and its children have been
 * parsed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class BaseStylesOverrideHandler extends ElementHandler<DrawingMLCTBaseStylesOverride> {

	/** Color scheme already set */
	private boolean clrSchemeSet = false;
	
	/** Font scheme already set */
	private boolean fontSchemeSet = false;
	
	/** Format scheme already set */
	private boolean fmtSchemeSet = false;

	/** The constructor. */
	public BaseStylesOverrideHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * @return the theme core
	 */
	public final DrawingMLFormatContext toThemeCore() {
		// A new DrawingMLThemeCore is built on every call from the current fields. A scheme that
		// never appeared is passed on as whatever its field holds, since no check is made here.
		DrawingMLCTBaseStylesOverride overrideScheme = object;
		
		DrawingMLThemeCore themeCore = new DrawingMLThemeCore();
		themeCore.applyColorScheme(overrideScheme.clrScheme);
		themeCore.applyStyleMatrix(overrideScheme.fmtScheme);
		themeCore.setFontScheme(overrideScheme.fontScheme);
		return themeCore;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		// A second occurrence of any of the three names gets no handler because its flag is
		// already set; other names also yield null.
		if(qName.equals("clrScheme")) {
			if(!clrSchemeSet) {
				handler = new ColorSchemeHandler(getContext());
				handler.setParent(this);
				clrSchemeSet = true;
				return handler;
			}
		} else if(qName.equals("fontScheme")) {
			if(!fontSchemeSet) {
				handler = new FontSchemeHandler(getContext());
				handler.setParent(this);
				fontSchemeSet = true;
				return handler;
			}
		} else if(qName.equals("fmtScheme")) {
			if(!fmtSchemeSet) {
				handler = new StyleMatrixHandler(getContext());
				handler.setParent(this);
				fmtSchemeSet = true;
				return handler;
			}
		}
		
		return null;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		if(qName.equals("clrScheme")) {
			object.clrScheme = (DrawingMLCTColorScheme) handler.getObject();
		} else if(qName.equals("fontScheme")) {
			object.fontScheme = (DrawingMLCTFontScheme) handler.getObject();
		} else if(qName.equals("fmtScheme")) {
			// fmtScheme is parsed by StyleMatrixHandler, so its result is cast to
			// DrawingMLCTStyleMatrix.
			object.fmtScheme = (DrawingMLCTStyleMatrix) handler.getObject();
		}
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public final void start(String qName, Attributes attrs) {
		super.start(qName, attrs);
		object = new DrawingMLCTBaseStylesOverride();
	}
}
