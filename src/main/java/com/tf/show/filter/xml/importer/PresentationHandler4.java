package com.tf.show.filter.xml.importer;

final class PresentationHandler4 extends BaseHandler {

    public PresentationHandler4(PptxSlideReader context) {
        super(context, new String[] { "presentation" });
    }
}
