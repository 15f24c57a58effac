/*
 * Shared start and end handling for shape elements. Subclasses set context.curShape and then call
 * startElement, which pushes per-shape state, applies attributes, links the shape to an enclosing
 * group and reports it. endElement reverses these steps.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementNameFilter;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

abstract class ShapeBaseHandler extends ElementNameFilter {
    final VmlShapeHandler context;
    
    public ShapeBaseHandler(VmlShapeHandler context) {
        super(new String[]{"background", "group", "object", "pict"});
        this.context = context;
    }
    
    @Override
    public void endElement(String localName) {
        if (!context.paths.isEmpty()) {
            // Runs while this shape's map is still on top of the stack, before it is popped.
            context.overridePathAttrs();
            context.paths.pop();
        }
        context.callback.endShape(context.curShape);
        
        if (!context.shapes.isEmpty()) {
            context.shapes.pop();
        }
        // Restores the enclosing shape, or null at the outermost level, so later elements attach
        // to the right shape.
        context.curShape = context.shapes.isEmpty() ? null : (IShape) context.shapes.peek();
    }
    
    @Override
    public void startElement(String localName, Attributes attrs) throws SAXException {
        
        // One map for each open shape, matched by the pop in endElement.
        context.paths.push(new HashMap<>());
        context.shapes.add(context.curShape);
        
        String tag = getParentTagName(context.tagContext);
        boolean group = "group".equals(tag);
        
        HashMap<String, String> styleMap = CT_Shape.parseStyle(attrs);
        context.setCommonShapeAttrs(attrs, styleMap, group);
        
        if (group) {
            GroupShape groupSh = context.groups.peek();
            groupSh.addChild(context.curShape);
            context.curShape.setContainer(groupSh);
        }
        
        int zIndex = 0;
        // A missing or non-integer z-index gives 0, so "-5" is accepted but "5.5" is not.
        if (styleMap.containsKey("z-index")) {
            try {
                zIndex = Integer.parseInt(styleMap.get("z-index"));
            } catch (NumberFormatException e) {
                zIndex = 0;
            }
        }
        context.callback.startShape(context.curShape, zIndex);
    }
}
