/*
 * Reads a background XML fragment with SAX and writes the fill it finds onto one shape. A
 * top-level bgRef, solidFill, gradFill or blipFill element opens a DrawingML element handler at
 * the bottom of a stack. Nested elements get their handlers from the handler on top through
 * getHandler, and each nested end tag pops one entry. When the top-level element closes, its
 * handler's result becomes a background style reference, a solid, gradient or picture fill, or a
 * blip format on the shape. The shape is cast to ShowAutoShape for style references and fill
 * clearing, so it must be one.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleMatrixRefHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.filter.ShowParseStep;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that applies background fill elements to a shape.
 */
public class RTBackgroundTagHandler extends DefaultHandler implements ShowParseStep{
	
	/**
	 * Set when a top-level fill element starts and kept until that element ends, which is what
	 * routes nested start tags into the stack branch of startElement; it is reset to null
	 * afterwards so later unrelated elements are ignored.
	 */
	private ElementHandler<?> handler = null;
	/**
	 * One entry per open element inside a fill, with the top-level handler at the bottom; a size
	 * of 1 at an end tag means the top-level element itself is closing.
	 */
	private Stack<ElementHandler<?>> handlerStack = new Stack<ElementHandler<?>>();
	private IShape shape;
	private InputStream input;
	/**
	 * Passed only into the import context of the blipFill handler.
	 */
	private ImageIndexProvider context;

	@Override
	public final void parse() throws IOException, SAXException {
		// The parser comes from a shared pool and is handed back in the finally block, even when
		// parsing throws.
		SAXParser sp = OpenXmlStrings.acquireParser();
		try {
			sp.parse(input, this);
		} finally {
			OpenXmlStrings.releaseParser(sp);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if(handlerStack.size() == 0)
			return;
		// Nested element: its handler finishes, then it is popped so the parent is on top again.
		if(handlerStack.size() > 1 ){
			handlerStack.lastElement().end(localName);
			handlerStack.pop();
			return;
		}
		// end of a top-level fill element
		if( localName.equals("bgRef") ){
			// The style matrix reference is taken from the handler before end is called; its idx
			// becomes the style index, and its color choice is resolved through a theme color
			// context into color and alpha.
			Object result = handlerStack.lastElement().getObject();
			handlerStack.lastElement().end(localName);
			DrawingMLCTStyleMatrixReference bgRef = (DrawingMLCTStyleMatrixReference) result;
			StyleRef bgStyleRef = new StyleRef();
			bgStyleRef.refIdx = bgRef.idx.value;
			ColorContext colorContext = ThemeFactory.toColorContext(bgRef._EG_ColorChoice);
            bgStyleRef.color = colorContext.toColor();
            bgStyleRef.alpha = colorContext.getAlpha();
			((ShowAutoShape) shape).addStyleRef(StyleType.bgRef, bgStyleRef);
			((ShowAutoShape) shape).setFillFormat(null);
			handlerStack.pop();
		} else if (localName.equals("solidFill")) {
			handlerStack.lastElement().end(localName);
			ColorContext colorContext = ((SolidColorFillHandler)handlerStack.lastElement()).colorContext;
			DrawingMLMSOColor color = colorContext.toColor();
            int alpha = colorContext.getAlpha();
            ((ShowAutoShape) shape).setFillFormat(null);
            FillFormat fillFormat = new FillFormat();
            fillFormat.setColor(color);
            // Dividing by 255.0 turns alpha into an opacity, so alpha 255 gives 1.0 and alpha 128
            // gives about 0.502.
            fillFormat.setStartOpacity(alpha/255.0);
            shape.setFillFormat(fillFormat);
			handlerStack.pop();
		} else if (localName.equals("gradFill")) {
			handlerStack.lastElement().end(localName);
			((ShowAutoShape) shape).setFillFormat(null);
            
			FillFormat gradient = ((GradientFillHandler) handlerStack.lastElement()).fillContext.toFillFormat();
			shape.setFillFormat(gradient);            
			handlerStack.pop();
		} else if (localName.equals("blipFill")) {
			handlerStack.lastElement().end(localName);
            FillFormat fillfmt = ((BlipFillPropertiesHandler)handlerStack.lastElement()).fillFormat.toFillFormat();
            // The picture fill replaces the current fill only when its primary int property is
            // above zero; otherwise the shape keeps the fill it had.
            if (fillfmt.getIntProperty(FillFormat.primaryIntKey)>0) {

                ((ShowAutoShape) shape).setFillFormat(null);
                shape.setFillFormat(fillfmt);
            }
            BlipFormat blipFormat =  ((BlipFillPropertiesHandler)handlerStack.lastElement()).blipFormat.toBlipFormat();
            // The brightness attribute is ignored.
            blipFormat.remove(BlipFormat.brightness);
            // After brightness is removed, an empty blip format is not set, and the shape's blip
            // format stays as it was.
            if (!blipFormat.isEmpty()) {
                shape.setBlipFormat(blipFormat);
            }
			handlerStack.pop();   
		}
		// Only reached when a top-level element closes, so a following sibling either starts a new
		// top-level handler or is skipped.
		handler = null;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// The four fill elements are recognised only at the top level; any other element there is
		// ignored.
		if(handlerStack.size() == 0){
			if( localName.equals("bgRef") ){
				handler = new StyleMatrixRefHandler(new DrawingMLImportContext(Type.ELEMENT_HOLDER, null));		
			} else if( localName.equals("solidFill") ){
				handler = new SolidColorFillHandler(new DrawingMLImportContext(Type.PICTURE, null));			
			} else if( localName.equals("gradFill") ){
				handler = new GradientFillHandler(new DrawingMLImportContext(Type.PICTURE, null));		
			} else if( localName.equals("blipFill") ){
				handler = new BlipFillPropertiesHandler(new DrawingMLImportContext(Type.PICTURE,context));				
			}
		}
		if( handler != null ){
			// Inside a fill the top handler chooses the child handler, so a nested element with a
			// fill name is not restarted as a top-level fill.
			if(handlerStack.size() > 0 && handlerStack.lastElement() != null){
				// nested element: the parent handler supplies the child handler
				ElementHandler<?> parentHandler = handlerStack.lastElement();
				handler = parentHandler.getHandler(localName);
			}
			handler.start(localName, attributes);
			handlerStack.push(handler);
		}
		return;
	}
}
