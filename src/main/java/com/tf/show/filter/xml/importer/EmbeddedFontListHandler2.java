package com.tf.show.filter.xml.importer;

/**
 * Binds the "embeddedFont" tag name and overrides no element callbacks.
 */
final class EmbeddedFontListHandler2 extends BaseHandler {

    public EmbeddedFontListHandler2(PptxSlideReader context) {
        super(context, new String[] { "embeddedFont" });
    }

}
