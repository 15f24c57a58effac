/*
 * Sets the current line format's join to 1 when a bevel element starts; with no line format in the
 * shared state the element is ignored.
 */
package com.tf.show.filter.drawingml.importer;


import org.xml.sax.Attributes;

/**
 * bevel: lines meet with a bevelled join.
 */
final class BevelJoinHandler extends BaseShapeHandler {

    public BevelJoinHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (getState().lineFormat != null) {
            getState().lineFormat.setJoin(1);
        }
    }
}
