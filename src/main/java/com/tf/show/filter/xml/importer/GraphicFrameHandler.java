/*
 * Adds a shape through addShapeAt(1) when the element starts and resets the reader's shape state
 * when it ends, with grpSp and spTree passed to BaseHandler.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class GraphicFrameHandler extends BaseHandler {

    @Override
    public final void endElement(String name) {
        this.context.resetState();
    }

    @Override
    public final void startElement(String uri, Attributes attributes) {
        this.context.addShapeAt(1);
    }

	public GraphicFrameHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[] { "grpSp", "spTree" });
	}
}
