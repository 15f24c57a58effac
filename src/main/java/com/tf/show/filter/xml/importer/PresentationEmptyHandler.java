package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * Same element name as EmbeddedFontListHandler, but the empty startElement drops BaseHandler's start
 * processing.
 */
final class PresentationEmptyHandler extends BaseHandler {
    
    public PresentationEmptyHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[]{"presentation"});
    }

	// presentation 요소의 시작은 아무 처리도 하지 않는다.
	@Override
	public final void startElement(String uri, Attributes attributes) {
	}
}
