/*
 * Holds the fill of an underline. The first child element that the fill-group wrapper recognises
 * becomes the underline's fill properties, and later fill elements get no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/** Reads the fill properties of a text underline. */
public final class UnderlineFillGroupHandler extends ElementHandler<DrawingMLCTTextUnderlineFillGroupWrapper> {
	private boolean hasFillProperties = false;

	public UnderlineFillGroupHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String name) {
		if (!hasFillProperties) {
			// The wrapper is asked about the name before it is parented or started, so an
			// unrecognised name sets nothing up. Once the wrapper accepts, it is started under
			// "_EG_FillProperties", the name notifyElementEnd waits for.
			FillHandler seHandler = new FillHandler(getContext());
			ElementHandler dmh = seHandler.getHandler(name);
			if (dmh != null) {
				seHandler.setParent(this);
				seHandler.start("_EG_FillProperties", null);
				hasFillProperties = true;
				return dmh;
			}
		}
		return null;
	}

	@Override
	public final void notifyElementEnd(String name, ElementHandler child) {
		if (name.equals("_EG_FillProperties")) {
			object._EG_FillProperties = (DrawingMLEGFillProperties) child.getObject();
		}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextUnderlineFillGroupWrapper();
	}

}
