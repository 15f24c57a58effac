/*
 * Keeps the modelId attribute of the open element in the reader's currentSourceId, where
 * PresLabelHandler uses it as a key; the element's end clears it.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class ModelIdHandler extends BaseHandler
{

	public ModelIdHandler(PptxSlideReader pptxDrawingHandler)
	{
		super(pptxDrawingHandler, new String[0]);
	}

	@Override
	public final void endElement(String uri)
	{
		context.currentSourceId = null;
	}

	@Override
	public final void startElement(String pUri, Attributes attributes)
	{
		String str = attributes.getValue("modelId");
		if (str != null)
		{
			context.currentSourceId = str;
		}
	}
}
