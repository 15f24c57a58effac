package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class GroupShapePrHandler extends BaseHandler {

	public GroupShapePrHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[] { "grpSp", "spTree" });
	}

    /**
     * Resets on the element's start rather than its end, unlike GraphicFrameHandler.
     */
    @Override
    public final void startElement(String uri, Attributes attributes) {
        this.context.resetState();
    }
}
