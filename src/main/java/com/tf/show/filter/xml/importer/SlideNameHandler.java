/*
 * On any of six slide-like root elements (slides, layouts, masters, notes, notes masters and
 * handout masters), copies the name attribute onto the reader's current slide.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class SlideNameHandler extends BaseHandler {

    public SlideNameHandler(PptxSlideReader context) {
        super(context, new String[] { "handoutMaster", "notes", "notesMaster", "sld", "sldLayout", "sldMaster" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final Slide sld = context.currentSlide;

        String slideName = attrs.getValue("name");
        if (slideName != null) {
            if (sld != null) {
                // Nothing changes when the name attribute or the current slide is absent.
                sld.setName(slideName);
            }
        }
    }
}
