/*
 * Registers r:id with BaseHandler without overriding any callbacks.
 */
package com.tf.show.filter.xml.importer;

final class RelIdHandler extends BaseHandler
{

	public RelIdHandler(PptxSlideReader pptxDrawingHandler)
	{
		super(pptxDrawingHandler, new String[] { "r:id" });
	}
}
