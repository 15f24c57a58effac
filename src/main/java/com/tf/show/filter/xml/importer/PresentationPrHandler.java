package com.tf.show.filter.xml.importer;

/**
 * Registered for presentationPr with no overrides, so BaseHandler's defaults apply.
 */
final class PresentationPrHandler extends BaseHandler
{
    public PresentationPrHandler(PptxSlideReader context)
    {
        super(context, new String[] {"presentationPr"});
    }
}
