package com.tf.show.filter.xml.importer;

/**
 * Matches showPr but overrides nothing, so the element gets only BaseHandler's behavior.
 */
final class ShowPropertiesHandler extends BaseHandler {

    public ShowPropertiesHandler(PptxSlideReader context) {
        super(context, new String[] { "showPr" });
    }
}
