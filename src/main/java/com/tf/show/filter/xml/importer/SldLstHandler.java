/*
 * Registers for custShow and adds nothing to BaseHandler's behavior.
 */
package com.tf.show.filter.xml.importer;

final class SldLstHandler extends BaseHandler {
    public SldLstHandler(PptxSlideReader parser) {
        super(parser, new String[] {"custShow"});
    }
}
