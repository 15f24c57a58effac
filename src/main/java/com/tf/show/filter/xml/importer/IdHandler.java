/*
 * Passes the element name "id" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

/**
 * DrawingML ID.
 */
final class IdHandler extends BaseHandler
{
    public IdHandler(PptxSlideReader context)
    {
        super(context, new String[] {"id"});
    }
}
