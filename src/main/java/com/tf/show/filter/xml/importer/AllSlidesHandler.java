/*
 * Handles the all-slides choice inside a show or publish properties block: while slide show
 * settings are being built, it sets them to run every slide.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class AllSlidesHandler extends BaseHandler {
    public AllSlidesHandler(PptxSlideReader parser) {
        super(parser, new String[] {"showPr", "htmlPubPr"});
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        SlideShowSettings ssSettings = context.slideShowSettings;
        if (ssSettings != null) {
            ssSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
        }
    }
}
