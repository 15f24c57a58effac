/*
 * Creates a shape of kind 1 and makes it importer.curShape, so following stroke, shadow and blip
 * tags modify it, then hands the attributes to the base class.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class RectangleHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private RectangleHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public RectangleHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(1);
        super.startElement(namespaceURI, attrs);
    }
}
