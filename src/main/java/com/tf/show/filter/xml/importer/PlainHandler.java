package com.tf.show.filter.xml.importer;

final class PlainHandler extends BaseHandler {
	/**
	 * Passes no attribute names, so all behaviour comes from BaseHandler.
	 */
	public PlainHandler(PptxSlideReader pptxDrawingHandler) {
		super(pptxDrawingHandler, null);
	}
}
