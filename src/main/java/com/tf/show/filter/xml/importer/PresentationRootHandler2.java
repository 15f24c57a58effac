package com.tf.show.filter.xml.importer;

/**
 * Registered for "presentation" and keeps the base handler's behaviour unchanged.
 */
final class PresentationRootHandler2 extends BaseHandler {
    public PresentationRootHandler2(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }
}
