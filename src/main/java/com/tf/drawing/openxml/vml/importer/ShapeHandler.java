package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @exclude
 * Handles a shape element inside a picture or a group.
 */
final class ShapeHandler extends ShapeTagHandler {
    final VmlShapeHandler context;

    private ShapeHandler(VmlShapeHandler handler) {
        super(handler);
        this.context = handler;
    }

    public ShapeHandler(VmlShapeHandler handler, byte unused) {
        this(handler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String tagName, Attributes attributes) throws SAXException {
        // The parent tag decides the role: under "pict" or "group" this element starts a new
        // shape; anywhere else it only adds attributes to the current shape.
        String curTag = getParentTagName(context.tagContext);
        boolean isGroup = "group".equals(curTag);
        HashMap<String, String> styleMap = CT_Shape.parseStyle(attributes);
        
        if (curTag.equals("pict") || curTag.equals("group")) { // is it a top or a grouped shape ?
            // An empty map goes on the path stack for every started shape, so endElement has one
            // entry to pop per shape.
            HashMap<String, Boolean> oldPathAttrMap = new HashMap<String, Boolean>();
            context.paths.push(oldPathAttrMap); // save path
            
            // 202 is the text box shape type
            context.curShape = context.newShape(202);

            // no mater it is a top shape or a grouped shape, add to the shape stack, for styling the cildren
            context.shapes.add(context.curShape);
            
            // set common presentation attrs of the shape
            context.setCommonShapeAttrs(attributes, styleMap, isGroup);
            context.setTextFormat(attributes, styleMap);
            
            // add the shape to the enclosing group if it is a grouped shape.
            if (isGroup) {
                // The innermost open group is at the top of the groups stack, so the child joins
                // that group.
                GroupShape gs = context.groups.peek();
                gs.addChild(context.curShape);
                context.curShape.setContainer(gs);
            }

            // Z-index defaults to 0 when the style has none or its value is not an integer.
            int zindex = 0;
            if (styleMap.containsKey("z-index")) {
                try {
                    zindex = Integer.parseInt(styleMap.get("z-index"));
                } catch (NumberFormatException e) {
                	// ignore a exception of the parsing
                }
            }
            context.callback.startShape(context.curShape, zindex);
            
        } else { // only the presentation attrs of the current shape
            context.setCommonShapeAttrs(attributes, styleMap, isGroup);
            context.setTextFormat(attributes, styleMap);
        }
        
        // Runs in both branches, so every shape element reports a text box to the callback.
        context.callback.addTextbox();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(String tagName) {
        String curTag = getParentTagName(context.tagContext);
        if (curTag.equals("pict") || curTag.equals("group")) { // is it a top or a grouped shape ?
            // restore old attr of path
            if (!context.paths.isEmpty()) { // groups may be nested, paths may not be pushed
                context.overridePathAttrs();
                context.paths.pop();
            }

            // endShape gets the finished shape before it is popped and before curShape moves back
            // to the enclosing shape.
            context.callback.endShape(context.curShape);
            if (!context.shapes.isEmpty()) {
                context.shapes.pop();
            }

            // The enclosing shape becomes current again; curShape is null only when no shape is
            // left open.
            if (!context.shapes.isEmpty()) {
                context.curShape = (IShape) context.shapes.peek();
            } else {
                context.curShape = null;
            }
        }
    }
}
