/*
 * Sets the document's page setup from the slide size element and then fires event 1. Width and
 * height are converted from cx and cy. Named size types select a paper type with an orientation,
 * while A3, unknown and absent types store the converted size directly.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import juvu.awt.Dimension;

import org.xml.sax.Attributes;

final class SlideSizeHandler extends BaseHandler {

    public SlideSizeHandler(PptxSlideReader parser) {
        super(parser, new String[] {"presentation"});
    }

    @Override
    public void startElement(String uri, Attributes attributes) {
        // cx and cy must be present integers; each goes through roundConvertedInt with arguments 3
        // and 2.
        int w = UnitConverter.roundConvertedInt(new Integer(
                attributes.getValue("cx")).intValue(),
                3, 2);
        int h = UnitConverter.roundConvertedInt(new Integer(
                attributes.getValue("cy")).intValue(),
                3, 2);
        
        String type = attributes.getValue("type");
        
        // Vertical only when width is less than height; a square size counts as not vertical.
        boolean isVertical = (w < h);
        
        if (type != null) {
            if (type.equals(STSlideSizeType.SCREEN_4X3.value)) {
                getHandler().document.getPageSetup().setPaperType(0,
                        isVertical, true);
            } else if (type.equals(STSlideSizeType.LETTER.value)) {
                getHandler().document.getPageSetup().setPaperType(1,
                    isVertical, true);
            } else if (type.equals(STSlideSizeType.A3.value)) {
                // A3 passes code 7 with the explicit size instead of a type and orientation.
                getHandler().document.getPageSetup().setPaperSettings(7,
                        new Dimension(w, h), true);
            } else if (type.equals(STSlideSizeType.A4.value)) {
                getHandler().document.getPageSetup().setPaperType(2,
                        isVertical, true);
            } else if (type.equals(STSlideSizeType._35MM_FILM.value)) {
                getHandler().document.getPageSetup().setPaperType(3,
                        isVertical, true);
            } else if (type.equals(STSlideSizeType.OVERHEAD.value)) {
                getHandler().document.getPageSetup().setPaperType(4,
                        isVertical, true);
            } else if (type.equals(STSlideSizeType.BANNER.value)) {
                getHandler().document.getPageSetup().setPaperType(5,
                        isVertical, true);
            } else {
                // Any other type value, like an absent one, stores code 6 with the explicit size.
                getHandler().document.getPageSetup().setPaperSettings(6,
                        new Dimension(w, h), true);
            }
        } else {
            getHandler().document.getPageSetup().setPaperSettings(6,
                new Dimension(w, h), true);
        }
        // Fired after the page setup is set, whichever branch ran.
        getHandler().notifyEvent(1);
    }
}
