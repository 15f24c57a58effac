/*
 * Registers for presentation and adds nothing to BaseHandler's behavior.
 */
package com.tf.show.filter.xml.importer;

final class CustShowLstHandler extends BaseHandler {

    public CustShowLstHandler(PptxSlideReader context) {
        super(context, new String[] { "presentation" });
    }
}
