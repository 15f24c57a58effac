package com.tf.show.filter.xml.importer;

/**
 * Binds the "presentationPr" tag name and overrides no element callbacks.
 */
final class PresentationPrHandler4 extends BaseHandler {

    public PresentationPrHandler4(PptxSlideReader context) {
        super(context, new String[] { "presentationPr" });
    }
}
