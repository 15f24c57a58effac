/*
 * Registers for embeddedFont elements and adds no element behaviour beyond BaseHandler's.
 */
package com.tf.show.filter.xml.importer;

final class BoldFontHandler extends BaseHandler {

    public BoldFontHandler(PptxSlideReader context) {
        super(context, new String[] { "embeddedFont" });
    }

}
