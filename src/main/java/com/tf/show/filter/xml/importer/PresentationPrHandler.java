/*
 * Passes null instead of element names to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

final class PresentationPrHandler extends BaseHandler {
	public PresentationPrHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler, null);
	}
}
