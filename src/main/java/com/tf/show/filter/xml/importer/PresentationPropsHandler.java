package com.tf.show.filter.xml.importer;

final class PresentationPropsHandler extends BaseHandler {

    public PresentationPropsHandler(PptxSlideReader context) {
        // Binds the "presentationPr" tag name and overrides no element callbacks.
        super(context, new String[] { "presentationPr" });
    }

}
