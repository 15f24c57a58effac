package com.tf.show.filter.xml.importer;

/**
 * Handles embeddedFont with no overrides, so BaseHandler's defaults apply.
 */
final class EmbeddedFontHandler2 extends BaseHandler
{
    public EmbeddedFontHandler2(PptxSlideReader context)
    {
        super(context, new String[] {"embeddedFont"});
    }
}
