package com.tf.show.filter.xml.importer;

/**
 * OpenXML Presentation element handler.
 */
final class PresentationHandler2 extends BaseHandler
{
    /**
     * Registered for the presentation element only, and adds nothing to BaseHandler.
     */
    public PresentationHandler2(PptxSlideReader context)
    {
        super(context, new String[] {"presentation"});
    }
}
