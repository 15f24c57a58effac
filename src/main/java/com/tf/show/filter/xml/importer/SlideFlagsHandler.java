/*
 * For sld, sldLayout and sldMaster elements, sets the reader's pendingFlag at the start. At the
 * end it clears pendingFlag, textboxFlag and skipShapes, so none of them carries over past that
 * element.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class SlideFlagsHandler extends BaseHandler
{
    @Override
    public final void endElement(String name)
    {
        context.pendingFlag = false;
        context.textboxFlag = false;
        context.skipShapes = false;
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        context.pendingFlag = true;
    }

    public SlideFlagsHandler(PptxSlideReader context)
    {
        super(context, new String[] {"sld", "sldLayout", "sldMaster"});
    }
}
