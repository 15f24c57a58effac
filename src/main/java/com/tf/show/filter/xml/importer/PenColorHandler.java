/*
 * Registers the showPr element name with BaseHandler and overrides nothing.
 */
package com.tf.show.filter.xml.importer;

final class PenColorHandler extends BaseHandler {

    public PenColorHandler(PptxSlideReader context) {
        super(context, new String[] { "showPr" });
    }
}
