/*
 * Builds the shape for an image element, applying the common shape attributes first and then its
 * picture attributes through the context.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ImageShapeHandler extends ShapeBaseHandler {

    public ImageShapeHandler(VmlShapeHandler context) {
        super(context);
    }
    
    @Override
    public final void startElement(String localName, Attributes attrs) throws SAXException {
        context.curShape = context.newShape(75 );
        super.startElement(localName, attrs);
        context.fillBlipFormat(attrs);
    }
}
