/*
 * Builds slide show settings for a presentation properties element. Start creates them from the
 * element's attributes and keeps them on the reader, where AllSlidesHandler, SlideRangeHandler and
 * CustomShowHandler set the slide list choice. End moves them into the document.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class SlideShowSettingsHandler extends BaseHandler {
    public SlideShowSettingsHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentationPr"});
    }

    @Override
    public void endElement(String uri) {
        PptxSlideReader reader = context;
        reader.getShowDoc().slideShowSettings = reader.slideShowSettings;
        // Cleared so those handlers ignore show elements outside this block, and CustomShowHandler
        // again treats its elements as list entries.
        reader.slideShowSettings = null;
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        SlideShowSettings ssSettings = new SlideShowSettings();
        // Defaults for absent attributes: loop and showNarration are false, while showAnimation
        // and useTimings are true.
        Boolean value = XmlAttributeUtil.toBoolean(attributes.getValue("loop"), Boolean.FALSE);
        ssSettings.setLoop(value);
        
        value = XmlAttributeUtil.toBoolean(attributes.getValue("showNarration"), Boolean.FALSE);
        ssSettings.setShowNarration(value);
        
        value = XmlAttributeUtil.toBoolean(attributes.getValue("showAnimation"), Boolean.TRUE);
        ssSettings.setShowAnimation(value);
        
        value = XmlAttributeUtil.toBoolean(attributes.getValue("useTimings"), Boolean.TRUE);
        ssSettings.setUseTiming(value);
        
        context.slideShowSettings = ssSettings;
    }
}
