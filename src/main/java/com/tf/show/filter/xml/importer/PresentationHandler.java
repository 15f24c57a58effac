package com.tf.show.filter.xml.importer;

/**
 * Only binds the presentation element name; all callbacks come from BaseHandler.
 */
final class PresentationHandler extends BaseHandler {
    
    public PresentationHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[]{"presentation"});
    }
}
