/*
 * Accepts this element inside presentation and does nothing on its start or end, so its attributes
 * are never read.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class SldMasterIdLstHandler extends BaseHandler {
    public SldMasterIdLstHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }

    @Override
    public void endElement(String uri) {
        
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        
    }
}
