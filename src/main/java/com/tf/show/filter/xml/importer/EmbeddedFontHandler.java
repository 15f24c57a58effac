/*
 * Passes the slide reader and the single name embeddedFontLst to BaseHandler, adding nothing of
 * its own.
 */
package com.tf.show.filter.xml.importer;

final class EmbeddedFontHandler extends BaseHandler {

	public EmbeddedFontHandler(PptxSlideReader slideReader) {
		super(slideReader, new String[]{"embeddedFontLst"});
	}
}
