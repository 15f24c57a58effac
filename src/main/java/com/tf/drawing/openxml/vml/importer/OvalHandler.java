/*
 * Creates a shape of kind 2 and makes it importer.curShape, so later stroke, shadow and blip tags
 * modify it, then lets the base class process the tag.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class OvalHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private OvalHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public OvalHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(2);
        super.startElement(namespaceURI, attrs);
    }
}
