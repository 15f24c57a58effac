/*
 * Records the one colour child of a colour-choice element in a model, and in picture import also
 * keeps that child's colour context. getNewHandler picks a handler by tag name and locks out later
 * colour children. notifyElementEnd then copies the finished child's model into the choice, plus
 * its picture context when the import context type is PICTURE. start must run first, because it
 * creates the model and, for pictures, a default ColorContext that stays in place if no colour
 * child ever ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/** 
 * Handles the color element
 *  (Color Choice)
 * 
 */
public final class ColorChoiceHandler extends
		NamedElementHandler<DrawingMLEGColorChoice> {
	/**
	 * Picture colour for this choice, left null unless the import context type is PICTURE. It is
	 * replaced by the child's context once a colour child ends.
	 */
	ColorContext pictureColor = null;

	/**
	 * Only a recognized colour tag sets this flag. For example, with an unknown child followed by
	 * srgbClr, the unknown tag gets null and leaves the flag false, so srgbClr is still handled; a
	 * second srgbClr then gets null.
	 */
	private boolean colorChildHandled = false;

	public ColorChoiceHandler(DrawingMLImportContext context) {
		super(context);

	}

	@Override
	public ElementHandler getNewHandler(String name) {
		boolean createChild = false;
		ElementHandler handler = null;
		if (!colorChildHandled) {
			if (name.equals("scrgbClr")) {
				handler = new ScRgbColorTagHandler(getContext());
				createChild = true;
			} else if (name.equals("srgbClr")) {
				handler = new SRgbColorHandler(getContext());
				createChild = true;
			} else if (name.equals("hslClr")) {
				handler = new HslColorHandler(getContext());
				createChild = true;
			} else if (name.equals("sysClr")) {
				handler = new SystemColorHandler(getContext());
				createChild = true;
			} else if (name.equals("schemeClr")) {
				handler = new SchemeColorTagHandler(getContext());
				createChild = true;
			} else if (name.equals("prstClr")) {
				handler = new PresetColorHandler(getContext());
				createChild = true;
			}

			// Guards setParent, since handler stays null for tags not in the chain.
			if (createChild) {
				handler.setParent(this);
				colorChildHandled = true;
			}

		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String name, ElementHandler handler) {
		// Each cast matches the handler class that getNewHandler created for the same tag name.
		// hslClr builds its context on demand, while the other children expose a prepared field.
		if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
			if (name.equals("scrgbClr")) {
				pictureColor = ((ScRgbColorTagHandler) handler).pictureContext;
			} else if (name.equals("srgbClr")) {
				pictureColor = ((SRgbColorHandler) handler).colorFormat;
			} else if (name.equals("hslClr")) {
				pictureColor = ((HslColorHandler) handler).buildContext();
			} else if (name.equals("sysClr")) {
				pictureColor = ((SystemColorHandler) handler).colorContext;
			} else if (name.equals("schemeClr")) {
				pictureColor = ((SchemeColorTagHandler) handler).pictureContext;
			} else if (name.equals("prstClr")) {
				pictureColor = ((PresetColorHandler) handler).pictureContext;
			}
		}
		// The model copy runs for every import type, so non-picture imports still get the colour
		// model.
		if (name.equals("scrgbClr")) {
			object.object = (DrawingMLCTScRgbColor) handler.getObject();
		} else if (name.equals("srgbClr")) {
			object.object = (DrawingMLCTSRgbColor) handler.getObject();
		} else if (name.equals("hslClr")) {
			object.object = (DrawingMLCTHslColor) handler.getObject();
		} else if (name.equals("sysClr")) {
			object.object = (DrawingMLCTSystemColor) handler.getObject();
		} else if (name.equals("schemeClr")) {
			object.object = (DrawingMLCTSchemeColor) handler.getObject();
		} else if (name.equals("prstClr")) {
			object.object = (DrawingMLCTPresetColor) handler.getObject();
		}
		// Passes on to the base NamedElementHandler only after both the picture context and the
		// model are set.
		super.notifyElementEnd(name, handler);

	}

	@Override
	public void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLEGColorChoice();
		if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
			// Default context, kept as pictureColor when no colour child is handled.
			pictureColor = new ColorContext();
		}

	}

}
