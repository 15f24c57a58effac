/*
 * Passes the slide reader and the single name embeddedFont to BaseHandler, adding nothing of its
 * own.
 */
package com.tf.show.filter.xml.importer;

final class EmbeddedFontTypefaceHandler extends BaseHandler {

	public EmbeddedFontTypefaceHandler(PptxSlideReader slideReader) {
		super(slideReader, new String[]{"embeddedFont"});
	}
}
