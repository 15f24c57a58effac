/*
 * Registers for presentationPr elements and adds no element behaviour beyond BaseHandler's.
 */
package com.tf.show.filter.xml.importer;

final class WebPrHandler extends BaseHandler {

    public WebPrHandler(PptxSlideReader context) {
        super(context, new String[] { "presentationPr" });
    }
}
