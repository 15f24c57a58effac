package com.tf.show.filter.xml.importer;

final class ColorMruHandler extends BaseHandler {

    public ColorMruHandler(PptxSlideReader context) {
        // Binds the "presentationPr" tag name and overrides no element callbacks.
        super(context, new String[] { "presentationPr" });
    }

}
