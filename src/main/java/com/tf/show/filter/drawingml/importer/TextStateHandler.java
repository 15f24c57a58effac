/*
 * startElement records the current text length as the run offset; endElement adds a run with the
 * current run attributes and clears them for the next run.
 */
package com.tf.show.filter.drawingml.importer;

import org.xml.sax.Attributes;

final class TextStateHandler extends BaseShapeHandler {

    public TextStateHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        getState().textState.addRun(getState().runAttributes);
        getState().runAttributes = null;
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        getState().textState.runOffset = getState().textState.getLength();
    }
}
