package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * OpenXML presentation size element.
 */
final class NotesSizeHandler extends BaseHandler
{
    public NotesSizeHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentation"});
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        // Page orientation is determined here based on width vs height.
        long cx = new Long(attributes.getValue("cx"));
        // A missing or non-numeric cx or cy throws NumberFormatException.
        long cy = new Long(attributes.getValue("cy"));
        // A square size counts as portrait, for example cx = cy = 6858000.
        boolean bIsPortrait = cy >= cx;
        context.pptxHandler.document.getPageSetup()._bOtherViewsPortrait = bIsPortrait;
    }
}
