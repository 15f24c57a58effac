/*
 * Passes the element name "presentation" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

/**
 * OpenXML Presentation element handler.
 */
final class KinsokuHandler extends BaseHandler
{
    public KinsokuHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentation"});
    }
}
