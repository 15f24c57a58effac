package com.tf.show.filter.drawingml.importer;

import com.tf.show.filter.xml.importer.ShapeImportState;

import org.xml.sax.Attributes;

/**
 * stCxn/endCxn: the shape (id) and connection site (idx) a connector starts or ends at; the connector rule is built from them when the connector ends.
 */
final class ConnectionRefHandler extends BaseShapeHandler {

    public ConnectionRefHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        ShapeImportState shapeContext = context.importer.shapeContext;
        if (shapeContext == null) {
            return;
        }
        int id = attrs.getValue("id") != null ? Integer.parseInt(attrs.getValue("id")) : 0;
        int idx = attrs.getValue("idx") != null ? Integer.parseInt(attrs.getValue("idx")) : 0;
        if (name.equals("stCxn")) {
            shapeContext.startShapeId = id;
            shapeContext.startSiteIndex = idx;
        } else {
            shapeContext.endShapeId = id;
            shapeContext.endSiteIndex = idx;
        }
    }
}
