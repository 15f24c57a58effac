/*
 * Copies the cx and cy attributes of chExt into the width and height of the shared coordinate
 * space. Each is set only when present, and nothing happens without a coordinate space.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.CoordinateSpace;

import org.xml.sax.Attributes;

/**
 * chExt: the size of a group's child coordinate space, in EMU.
 */
final class ChildExtentHandler extends BaseShapeHandler {

    public ChildExtentHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        CoordinateSpace space = getState().space;
        if (space == null) {
            return;
        }
        if (attrs.getValue("cx") != null) {
            // Values are parsed with Long.parseLong, so non-numeric text throws
            // NumberFormatException.
            space.space.width = Long.parseLong(attrs.getValue("cx"));
        }
        if (attrs.getValue("cy") != null) {
            space.space.height = Long.parseLong(attrs.getValue("cy"));
        }
    }
}
