/*
 * Passes the element name "presentationPr" to BaseHandler and adds no callbacks of its own.
 */
package com.tf.show.filter.xml.importer;

final class HtmlPubPrHandler extends BaseHandler
{
    public HtmlPubPrHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentationPr"});
    }
}
