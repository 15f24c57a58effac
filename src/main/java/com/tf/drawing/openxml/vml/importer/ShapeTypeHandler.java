/*
 * Creates the current shape with the kind that CT_Shape.parseShapeTypeId reads from the tag's
 * attributes, rather than a fixed number. It stores the shape in importer.curShape, then lets the
 * base class process the same attributes.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.openxml.vml.im.types.CT_Shape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ShapeTypeHandler extends ShapeBaseHandler {
    final VmlShapeHandler importer;

    private ShapeTypeHandler(VmlShapeHandler importer) {
        super(importer);
        this.importer = importer;
    }

    public ShapeTypeHandler(VmlShapeHandler importer, byte _PLACE_HOLDER) {
        this(importer);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs)
            throws SAXException {
        importer.curShape = importer.newShape(CT_Shape.parseShapeTypeId(attrs));
        super.startElement(namespaceURI, attrs);
    }
}
