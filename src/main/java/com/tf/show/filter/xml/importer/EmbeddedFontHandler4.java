package com.tf.show.filter.xml.importer;

/**
 * Binds the "embeddedFont" tag name and overrides no element callbacks.
 */
final class EmbeddedFontHandler4 extends BaseHandler {

    public EmbeddedFontHandler4(PptxSlideReader context) {
        super(context, new String[] { "embeddedFont" });
    }

}
