/*
 * Handles a background element by creating its shape, then hands over to the shared shape setup.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class BackgroundShapeHandler extends ShapeBaseHandler {
    
    public BackgroundShapeHandler(VmlShapeHandler context) {
        super(context);
    }
    
    @Override
    public final void startElement(String localName, Attributes attrs) throws SAXException {
        // This must come before the super call, which pushes context.curShape onto the shape
        // stack.
        context.curShape = context.newShape(0 );
        super.startElement(localName, attrs);
    }
}
