/*
 * Reads a hyperlink element into a DrawingML hyperlink stored in the shared state. When the
 * element ends, the hyperlink is converted and registered with the importer, and the returned ID
 * is attached to the shape's client data or to the text run. A media action also replaces the
 * current shape with a media shape during startElement.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.anim.CTHyperlink;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientData;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.xml.importer.HyperlinkConverter;
import com.tf.show.filter.xml.importer.PptxSlideReader;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class HyperlinkTagHandler extends BaseShapeHandler {
    
    public HyperlinkTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        DrawingMLCTHyperlink hyperlink = new DrawingMLCTHyperlink();
        // r:id is parsed as a relationship reference; the other string attributes are copied as
        // given.
        if (atts.getValue("r:id") != null) {
            hyperlink.rid = RelationshipIdRef.parse(atts.getValue("r:id"));
        }
        if (atts.getValue("invalidUrl") != null) {
            hyperlink.invalidUrl = atts.getValue("invalidUrl");
        }
        if (atts.getValue("action") != null) {
            hyperlink.action = atts.getValue("action");
        }
        if (atts.getValue("tgtFrame") != null) {
            hyperlink.tgtFrame = atts.getValue("tgtFrame");
        }
        if (atts.getValue("tooltip") != null) {
            hyperlink.tooltip = atts.getValue("tooltip");
        }
        // Boolean attributes go through parseBoolean and stay at their defaults when absent.
        if (atts.getValue("history") != null) {
            hyperlink.history = parseBoolean(atts.getValue("history"));
        }
        if (atts.getValue("highlightClick") != null) {
            hyperlink.highlightClick = parseBoolean(atts.getValue("highlightClick"));
        }
        if (atts.getValue("endSnd") != null) {
            hyperlink.endSnd = parseBoolean(atts.getValue("endSnd"));
        }   
        getState().hyperlink = hyperlink;
        
        // a media action replaces the current shape with a media shape of the same id
        String action = atts.getValue("action");
        PptxSlideReader importer = context.importer;
        if ("ppaction://media".equals(action)) {
            IShape currentShape = importer.getCurrentShape();
            // The swap happens only once, because a shape that is already a media shape is kept as
            // it is.
            if (currentShape instanceof ShowMediaShape == false) {
                // The old ID is saved before removal so that the media shape takes over the same
                // ID.
                long currentShapeID = currentShape.getShapeID();
                // The old shape is removed from the slide's environment and the importer state is
                // reset; only after that is the media shape added.
                importer.currentSlide.getEnvironment().removeShape(currentShape);
                // peekShape() is cast to GroupShape, so the shape it returns must be a group or
                // null.
                GroupShape groupShape = (GroupShape) importer.peekShape();
                if (groupShape != null) {
                    groupShape.containsChild(currentShape);
                }
                importer.resetState();
                DefaultShape showMediaShape = new ShowMediaShape();
                showMediaShape.setShapeID(currentShapeID);
                importer.addShape(showMediaShape);
            }
        }
    }

    @Override
    public final void endElement(String name) {
        String elementName = getElementName();
        DrawingMLCTHyperlink hyperlink = getState().hyperlink;
        
        // For cNvPr, the element's own name chooses the kind of link: hlinkHover becomes a hover
        // link and any other name becomes a click link.
        if (elementName.equals("cNvPr")) {
            boolean hlinkHover = "hlinkHover".equals(name);            
            
            PptxSlideReader importer = context.importer;
            
            String hlinkName = hlinkHover ? "hlinkHover" : "hlinkClick";
            CTHyperlink value = HyperlinkConverter.convertHyperlink(importer, hyperlink, hlinkName);
            // Registering returns the ID by which the shape or run refers to the converted link.
            Integer id = HyperlinkConverter.registerHyperlinkObject(importer, value);
            
            IShape shape = importer.getCurrentShape();
            // Client data is created only for ShowAutoShape. For any other shape clientData stays
            // null and no ID is set below.
            ShapeClientData clientData = null;
            // A ShowAutoShape without client data gets a new ShowClientData, which is later cast
            // when the ID is stored.
            if (shape instanceof ShowAutoShape) {
                clientData = ((ShowAutoShape) shape).getClientData();
                if (clientData == null) {
                    clientData = new ShowClientData();
                    shape.setClientData(clientData);
                }
            }
            
            if (clientData == null) {
                // no client data to hold the link ID
            } else if (hlinkHover == false) {
                ((ShowClientData) clientData).setHlinkClickID(id);
            } else {
                ((ShowClientData) clientData).setHlinkHoverID(id);
            }
        } else if (elementName.equals("rPr")) {
            // Text runs always register a click link. The ID is unboxed, so registration must
            // return a non-null Integer.
            SimpleAttributeSet attrs = getState().runAttributes;
            
            PptxSlideReader importer = context.importer;
            CTHyperlink value = HyperlinkConverter.convertHyperlink(importer, hyperlink, "hlinkClick");
            Integer id = HyperlinkConverter.registerHyperlinkObject(importer, value);
            TextAttributes.setHyperlinkIndex(attrs, id.intValue());
        }
    }
}
