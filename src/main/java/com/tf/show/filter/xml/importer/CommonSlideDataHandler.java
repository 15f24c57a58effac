/*
 * On cSld, marks the reader's current slide as not empty.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class CommonSlideDataHandler extends BaseHandler {

    public CommonSlideDataHandler(PptxSlideReader context) {
        super(context, new String[] { "cSld" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final Slide sld = context.currentSlide;

        // The element's presence alone clears the flag, whatever it contains.
        sld.empty = false;
    }
}
