/*
 * Asks the slide reader to resolve the master's text styles when its element ends; the constructor
 * hands BaseHandler the single name sldMaster.
 */
package com.tf.show.filter.xml.importer;

/**
 * This class handles the &lt;p:sldMaster&gt; element.
 */
final class MasterTextStylesHandler extends BaseHandler {

    //-------------------------------------------------------------------------
    //
    //-------------------------------------------------------------------------
    public MasterTextStylesHandler(PptxSlideReader h) {
        super(h, new String[] { "sldMaster" });
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------
    @Override
    public final void endElement(String name) {

        // endElement fires after all nested elements, so whatever they set is in place before
        // resolution.
        context.resolveMasterStyles();

    }
}
