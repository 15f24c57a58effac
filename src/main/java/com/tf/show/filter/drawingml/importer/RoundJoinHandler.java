/*
 * Sets join style 0 on the line format in the shared state when a round element appears; without a
 * line format the element is ignored.
 */
package com.tf.show.filter.drawingml.importer;


import org.xml.sax.Attributes;

/**
 * round: lines meet with a round join.
 */
final class RoundJoinHandler extends BaseShapeHandler {

    public RoundJoinHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (getState().lineFormat != null) {
            getState().lineFormat.setJoin(0);
        }
    }
}
