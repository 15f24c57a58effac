/*
 * Passes the slide reader and the single name presentation to BaseHandler and adds no behavior of
 * its own.
 */
package com.tf.show.filter.xml.importer;

final class EmbeddedFontListHandler extends BaseHandler {
    
    public EmbeddedFontListHandler(PptxSlideReader slideReader) {
        super(slideReader, new String[]{"presentation"});
    }
}
