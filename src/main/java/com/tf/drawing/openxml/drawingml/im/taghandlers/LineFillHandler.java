/*
 * Handles a line-fill group element, taking the first of noFill, solidFill, gradFill or pattFill
 * that it meets and turning it into stroke settings. For PICTURE imports, notifyElementEnd copies
 * the child handler's colour or fill context into a LineFormatContext that start makes. For other
 * imports it stores the child's model object, or a new empty no-fill object, as object.object.
 * Each child handler is given this handler as its parent before it is returned, and only one child
 * is accepted.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Fill
 *	- eg. <a:solidFill></a:solidFill>
 */
public final class LineFillHandler extends NamedElementHandler<DrawingMLEGLineFillProperties> {

	/**
	 * Collected stroke settings for PICTURE imports; package-private so other handlers in this
	 * package can read it, as this class reads its children's fields.
	 */
	LineFormatContext lineFormat = null;
	
	private boolean childHandled = false;
	
	// Constructor
	public LineFillHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public final ElementHandler getNewHandler(String qName) {
		ElementHandler handler = null;
		
		if(!childHandled){	// only one allowed
			if(qName.equals("noFill")) {
				// noFill carries no content to parse, so a generic handler just consumes it, and
				// notifyElementEnd acts on the element name alone.
				handler = new UnknownElementHandler(getContext());

			} else if(qName.equals("solidFill")) {
				handler = new SolidColorFillHandler(getContext());

			} else if(qName.equals("gradFill")) {
				handler = new GradientFillHandler(getContext());

			} else if(qName.equals("pattFill")) {
				handler = new PatternFillHandler(getContext());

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
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			
			if (qName.equals("noFill")) {
				lineFormat.noStroke = true;

			} else if (qName.equals("solidFill")) {
				SolidColorFillHandler handler2 = (SolidColorFillHandler) handler;
				lineFormat.color = handler2.colorContext.toColor();
				// Converts the 0–255 colour alpha to a 0–1 fraction, e.g. 255 gives 1.0 and 128
				// gives about 0.502.
				lineFormat.alpha = handler2.colorContext.getAlpha() / 255.0;
				
			} else if (qName.equals("gradFill")) {
				GradientFillHandler handler2 = (GradientFillHandler) handler;
				FillFormatContext temp = handler2.fillContext;
				List<GradientColorElement> gradientStops = temp.gradClrs;
				
				// With two or more stops, the first stop's colour stands in as the stroke colour
				// and the full stop list is kept. With no stops or a single stop, only the fill
				// context's fillColor is used and gradClrs is left as it was. For example, stops
				// red then blue give color red plus both stops.
				if(gradientStops != null && gradientStops.size() > 1 ) {
					lineFormat.color = new DrawingMLMSOColor(gradientStops.get(0).color);
					lineFormat.gradClrs = gradientStops;
				} else {
					lineFormat.color = handler2.fillContext.fillColor;
				}
				
				// These geometry fields are copied whichever branch was taken above.
				lineFormat.gradientAngle = temp.gradientAngle;
				lineFormat.gradientScaled = temp.gradientScaled;
				lineFormat.gradientPath	= temp.gradientPath;
				lineFormat.gradientFillToRect = temp.gradientFillToRect;
				lineFormat.tileRect = temp.tileRect;
				lineFormat.flipMode = temp.flipMode;
				lineFormat.rotWithShape = temp.rotWithShape;
				
			} else if (qName.equals("pattFill")) {
				PatternFillHandler handler2 = (PatternFillHandler) handler;
				FillFormatContext temp	= handler2.fillFormat;
				
				lineFormat.color = temp.fillColor;
				lineFormat.secondColor = temp.secondColor;

				Integer index = temp.imageIndex;
				// Without an image index, fall back to the image of pattern index 10
				if(index == null) {
					index = getContext().handler.getImageIndexFromPatternIndex(10);
				}

				// patternIndex ends up holding an image index, not the pattern number itself.
				lineFormat.patternIndex = index;
			}
			
		} else {
			if(qName.equals("noFill")) {
				// The model object is built here rather than taken from the generic noFill
				// handler.
				object.object = new DrawingMLCTNoFillProperties();
				
			} else if(qName.equals("solidFill")) {
				object.object = (DrawingMLCTSolidColorFillProperties)handler.getObject();
				
			} else if(qName.equals("gradFill")) {
				object.object = (DrawingMLCTGradientFillProperties)handler.getObject();
				
			} else if(qName.equals("pattFill")) {
				object.object = (DrawingMLCTPatternFillProperties)handler.getObject();
			}
		}
			
		super.notifyElementEnd(qName, handler);
	}

	@Override
	public final void start(String localName, Attributes attrs) {
		super.start(localName, attrs);

		object = new DrawingMLEGLineFillProperties();
		
		DrawingMLImportContext context = getContext();
		
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			lineFormat = new LineFormatContext();
		}
	}

}
