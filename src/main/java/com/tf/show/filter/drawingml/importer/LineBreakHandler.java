package com.tf.show.filter.drawingml.importer;


import org.xml.sax.Attributes;

/**
 * br: a line break inside a paragraph (a vertical tab in the text), with its own run properties.
 */
final class LineBreakHandler extends BaseShapeHandler {

    public LineBreakHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        TextRunState textState = getState().textState;
        textState.runOffset = textState.getLength();
        textState.lastCharIndex = textState.getLength();
        textState.started = true;
        textState.appendChar('\u000b', true);
        textState.started = false;
    }

    @Override
    public final void endElement(String name) {
        getState().textState.addRun(getState().runAttributes);
        getState().runAttributes = null;
    }
}
