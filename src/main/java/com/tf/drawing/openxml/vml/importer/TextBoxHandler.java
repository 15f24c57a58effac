/*
 * Creates a shape of kind 3 and makes it importer.curShape before passing the attributes to the
 * base class, so the base handling already sees the new shape.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TextBoxHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private TextBoxHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public TextBoxHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(3);
        super.startElement(namespaceURI, attrs);
    }
}
