package com.tf.show.filter.xml.importer;

/**
 * embeddedFont 태그 handler
 */
final class EmbeddedFontHandler3 extends BaseHandler
{

	public EmbeddedFontHandler3(PptxSlideReader pptxDrawingHandler)
	{
		// Only registers the embeddedFont name; no element content is handled here.
		super(pptxDrawingHandler, new String[] { "embeddedFont" });
	}

}
