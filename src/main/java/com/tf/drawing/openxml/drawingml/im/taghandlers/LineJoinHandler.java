/*
 * Handles a line-join group element, accepting only the first round, bevel or miter child. For
 * PICTURE imports, notifyElementEnd turns the child's name into a numeric joinStyle on a
 * LineFormatContext that start creates. Other imports get a model object in object.object: it is
 * built fresh for round and bevel, and taken from the miter child's handler for miter. start must
 * run first so that the model object and the picture context exist.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * Line join properties
 *  - eg. <a:round/><a:bevel/>
 */
public final class LineJoinHandler extends NamedElementHandler<DrawingMLEGLineJoinProperties> {

	/**
	 * Package-private picture join settings; null outside PICTURE imports.
	 */
	LineFormatContext lineFormat = null;

	private boolean childHandled = false;

	// Constructor
	public LineJoinHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;

		// A name other than the three returns null before the flag is set, so an unknown sibling
		// does not use up the single allowed child.
		if(!childHandled){	// only one allowed
			if(qName.equals("round")) {
				// round and bevel are empty elements, so a generic handler just consumes them.
				handler = new UnknownElementHandler(getContext());
				
			} else if(qName.equals("bevel")) {
				handler = new UnknownElementHandler(getContext());

			} else if(qName.equals("miter")) {
				handler = new LineJoinMiterHandler(getContext());

			} else {
				return null;
			}

			handler.setParent(this);
			childHandled = true;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String qName, ElementHandler handler) {
		DrawingMLImportContext context = getContext();

		if(context.type == DrawingMLImportContext.Type.PICTURE) {

			// join styles: 0 = bevel, 1 = miter, 2 = round
			if (qName.equals("round")) {
				lineFormat.joinStyle = 2;
			} else if (qName.equals("bevel")) {
				lineFormat.joinStyle = 0;
			} else if (qName.equals("miter")) {
				lineFormat.joinStyle = 1;
			}
		} else {
			if(qName.equals("round")) {
				object.object = new DrawingMLCTLineJoinRound();
				
			} else if(qName.equals("bevel")) {
				object.object = new DrawingMLCTLineJoinBevel();

			} else if(qName.equals("miter")) {
				object.object = (DrawingMLCTLineJoinMiterProperties)handler.getObject();
			}
		}
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);

		object = new DrawingMLEGLineJoinProperties();

		DrawingMLImportContext context = getContext();

		if(context.type == DrawingMLImportContext.Type.PICTURE) {
			lineFormat = new LineFormatContext();
		}
	}
}
