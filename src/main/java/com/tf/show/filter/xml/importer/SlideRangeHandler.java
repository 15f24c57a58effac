/*
 * While slide show settings are being built, this handler sets them to run a slide range taken
 * from the st and end attributes.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class SlideRangeHandler extends BaseHandler {
    public SlideRangeHandler(PptxSlideReader parser) {
        super(parser, new String[] {"showPr", "htmlPubPr"});
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        SlideShowSettings ssSettings = context.slideShowSettings;
        if (ssSettings != null) {
            ssSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
            // Both bounds are parsed as integers, e.g. st="2" end="5" gives start 2 and end 5.
            ssSettings.setSlideListChoiceRangeStart(Integer.valueOf(attributes.getValue("st")));
            ssSettings.setSlideListChoiceRangeEnd(Integer.valueOf(attributes.getValue("end")));
        }
    }
}
