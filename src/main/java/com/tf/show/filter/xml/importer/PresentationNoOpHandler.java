/*
 * Passes the element name "presentation" to BaseHandler and overrides startElement with an empty
 * body, so the element's start does nothing here.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class PresentationNoOpHandler extends BaseHandler
{
    public PresentationNoOpHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentation"});
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        // The element is ignored.
    }
}
