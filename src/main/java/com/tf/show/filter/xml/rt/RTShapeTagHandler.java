/*
 * Reads a shape XML fragment with SAX and writes shape properties, style references and
 * placeholder data onto one shape. Top-level spPr and style elements open DrawingML handlers on a
 * stack, and nested elements get their handlers from the handler on top. When that handler cannot
 * supply one, a null entry is pushed so each end tag still pops exactly one entry. Closing spPr
 * prunes from the collected picture context what the shape already defines and then applies the
 * rest, while closing style copies style references. A top-level ph element is read straight from
 * its attributes into client data without any handler, and the shape must be a ShowAutoShape for
 * the casts to succeed.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleHandler;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.filter.ShowParseStep;
import com.tf.show.filter.xml.importer.PlaceholderMapper;
import com.tf.show.util.ShapePlaceholders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that applies shape properties, style references and placeholder data to a shape.
 */
public class RTShapeTagHandler extends DefaultHandler implements ShowParseStep{
	
	/**
	 * Set for a top-level spPr or style and kept until that element ends, so nested start tags are
	 * routed through the stack; a ph element never sets it.
	 */
	private ElementHandler<?> handler = null;
	/**
	 * May hold null entries for unsupported nested elements; a size of 1 at an end tag means the
	 * top-level element itself is closing.
	 */
	private Stack<ElementHandler<?>> handlerStack = new Stack<ElementHandler<?>>();
	private IShape shape;
	private InputStream input;
	
	@Override
	public final void parse() throws IOException, SAXException {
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
		if(handlerStack.size() > 1 ){
			// A null entry stands for an unsupported element and only needs popping.
			if(handlerStack.lastElement() != null)
				handlerStack.lastElement().end(localName);
			handlerStack.pop();
			return;
		}
		// end of a top-level element
		if( localName.equals("spPr") ){
			handlerStack.lastElement().end(localName);
			PictureShapeContext pictureContext = 
					((ShapePropertiesTagHandler)handlerStack.lastElement()).pictureContext;

            if (pictureContext.shapeStyle != null && shape.isDefined(Format.STYLE_REFERENCE)) {
                // Does not import Style(a partial shape style) if the shape has a style reference.
                pictureContext.shapeStyle = null;
            }
            
            // For a user-defined shape type, a geometry already on the shape takes precedence: the
            // type and its adjust values are removed from the context before it is applied.
            Integer shapeTypeID = pictureContext.shapeType;
            if (shapeTypeID != null && ShapeTypeUtil.isUserDefined(shapeTypeID)) {
                if (shape.isDefined(IShape.GEOMETRY)) {
                    pictureContext.shapeType = null;
                    pictureContext.adjustValues = null;
                }
            } else {
                // There is a case which is a user-defined type but it has no shapetype tag.
                // So delete the ref always when shape type is not defined directly.
                shape.remove(IShape.USER_SHAPE_REF);
            }
            
			ShowAutoShape autoShape = (ShowAutoShape)shape;
			// The pruning above has to come before this call, which applies the context to the
			// shape.
			pictureContext.applyTo(autoShape);
            LineFormatContext lfc = pictureContext.lineFormat;
            // When the line context has no color, an ordinary shape's line is set invisible, while
            // a placeholder shape only loses its explicit visible flag; the line format is then
            // cleared and set again from the changed object.
            if (lfc != null && lfc.color == null) {
                LineFormat lf = shape.getLineFormat();
                if (ShapePlaceholders.isPlaceholderShape(autoShape)) {
                    lf.removeBooleanProperty(LineFormat.visibleKey);
                } else {
                    lf.setVisible(false);
                }
                shape.setLineFormat(null);
                shape.setLineFormat(lf);
            }
			handlerStack.pop();
		} else if( localName.equals("style") ){
			handlerStack.lastElement().end(localName);
			Map<StyleType, StyleRef> shapeStyleContext = 
					((ShapeStyleHandler)handlerStack.lastElement()).styleRefs;
			Set<StyleType> styles = shapeStyleContext.keySet();
			for(Iterator<StyleType> iter = styles.iterator(); iter.hasNext(); ) {
				StyleType type = iter.next();
				// Font references are skipped; every other style reference is added to the shape
				// under its own type.
				if(type != StyleType.fontRef){
					((ShowAutoShape)shape).addStyleRef(type, shapeStyleContext.get(type));
				}
			}
			handlerStack.pop();
		}
		// Clearing the handler ends the top-level element, so later top-level start tags are
		// ignored unless they are spPr, style or ph.
		handler = null;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(handlerStack.size() == 0){
			if( localName.equals("spPr") ){
				handler = new ShapePropertiesTagHandler(new DrawingMLImportContext(Type.PICTURE, null));
			} else if( localName.equals("style") ){
				handler = new ShapeStyleHandler(new DrawingMLImportContext(Type.PICTURE, null));
			} else if( localName.equals("ph") ){
				// A ph attribute that is absent comes back as null; type and sz are passed to
				// PlaceholderMapper as they are, and orient counts as vertical only when it equals
				// "vert".
				String typeString = attributes.getValue("type");
				String szString = attributes.getValue("sz");
				String indexString = attributes.getValue("idx");
				String orient = attributes.getValue("orient");
				// legacy type
				int phLegacyType = PlaceholderMapper.toPlaceholderType(typeString);
				int phSize = PlaceholderMapper.toPlaceholderSize(szString);
				boolean vertical = false;
				if(orient != null && orient.equals("vert")){
					vertical = true;
				}
				// With no idx the index is 0, and a number gives that number; for example,
				// idx="abc" leaves -3 whatever the placeholder type.
				int phIndex = 0;
				if(indexString != null) {
					// -3 marks an index that could not be read
					phIndex = -3;
					try {
						phIndex = Integer.valueOf(indexString);
					} catch (Throwable e) {
					}
				}
				// Legacy types 3, 4 and 5 get indexes 10, 12 and 11 unless the index is -3; type 4
				// with idx="2" gives 12, and type 3 with no idx gives 10.
				if (phIndex != -3) {
					// some placeholder types get a fixed index
					if (phLegacyType == 3){
						phIndex = 10;
					} else if (phLegacyType == 4) { 
						phIndex = 12;
					} else if (phLegacyType == 5){
						phIndex = 11;
					}
				}
				PlaceholderProperty ph = new PlaceholderProperty(phLegacyType, phSize, phIndex, vertical ? 1 : 0);
				ShowClientData data = new ShowClientData(ph);
				shape.setClientData(data);
			}
		}
		if( handler != null ){
			if(handlerStack.size() > 0){
				// nested element: the parent handler supplies the child handler
				ElementHandler<?> parentHandler = handlerStack.lastElement();
				ElementHandler<?> child = parentHandler != null ? parentHandler.getHandler(localName) : null;
				if(child == null){
					// unsupported element: keep the stack balanced for its end tag
					handlerStack.push(null);
					return;
				}
				handler = child;
			}
			// At the top level the handler created above starts directly, and in both cases the
			// started handler is pushed so its end tag can pop it.
			handler.start(localName, attributes);
			handlerStack.push(handler);
		}
		return;
	}
}
