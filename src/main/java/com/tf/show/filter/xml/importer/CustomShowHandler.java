package com.tf.show.filter.xml.importer;

final class CustomShowHandler extends BaseHandler {
    public CustomShowHandler(PptxSlideReader parser) {
        super(parser, new String[] {"custShow"});
    }
}
