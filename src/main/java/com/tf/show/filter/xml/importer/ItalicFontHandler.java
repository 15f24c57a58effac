/*
 * Passes the element name "embeddedFont" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

final class ItalicFontHandler extends BaseHandler
{
    public ItalicFontHandler(PptxSlideReader context)
    {
        super(context, new String[] {"embeddedFont"});
    }
}
