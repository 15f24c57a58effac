/*
 * Creates a GroupShape, registers it through the shared shape setup, and keeps it on the context's
 * group stack while its children are parsed.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.GroupShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class GroupShapeHandler extends ShapeBaseHandler {

    public GroupShapeHandler(VmlShapeHandler context) {
        super(context);
    }

    @Override
    public final void startElement(String localName, Attributes attrs) throws SAXException {
        context.curShape = new GroupShape();
        super.startElement(localName, attrs);
        // Pushed after super.startElement, so a nested group is attached to its enclosing group
        // and not to itself.
        context.groups.add((GroupShape) context.curShape);
    }

    @Override
    public final void endElement(String localName) {
        if (!context.groups.isEmpty()) {
            context.groups.pop();
        }
        super.endElement(localName);
    }

}
