/*
 * Registers embeddedFont with BaseHandler and adds no behaviour of its own.
 */
package com.tf.show.filter.xml.importer;

/**
 * embeddedFont 태그 handler
 */
final class RegularFontHandler extends BaseHandler
{

	public RegularFontHandler(PptxSlideReader pptxDrawingHandler)
	{
		super(pptxDrawingHandler, new String[] { "embeddedFont" });
	}

}
