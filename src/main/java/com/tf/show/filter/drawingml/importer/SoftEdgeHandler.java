/*
 * Builds an enabled soft-edge format with the rad attribute as its radius, and keeps it in the
 * shared state only under an effectLst parent; under any other parent it is discarded.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.SoftEdgesFormat;

import org.xml.sax.Attributes;

/**
 * softEdge: the shape's edges fade over the radius (EMU).
 */
final class SoftEdgeHandler extends BaseShapeHandler {

    public SoftEdgeHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SoftEdgesFormat softEdges = new SoftEdgesFormat();
        softEdges.setEnabled(true);
        // Without rad, the radius is left unset by this handler.
        if (attrs.getValue("rad") != null) {
            softEdges.setRadius(Long.parseLong(attrs.getValue("rad")));
        }
        if (getElementName().equals("effectLst")) {
            getState().softEdges = softEdges;
        }
    }
}
