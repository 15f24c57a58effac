/*
 * On the bg element, turns on shade-to-title for the current slide's background when the
 * shadeToTitle attribute is "1".
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

final class BackgroundHandler extends BaseHandler {

    public BackgroundHandler(PptxSlideReader context) {
        super(context, new String[] { "bg" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final Slide sld = context.currentSlide;

        // An absent attribute or any value other than "1" leaves the flag unchanged, because this
        // handler only ever sets it to true.
        String shadeToTitle = attrs.getValue("shadeToTitle");
        if (shadeToTitle != null) {
            if (shadeToTitle.equals("1")) {
                ((ShowAutoShape) sld.getBackground()).setShadeToTitle(true);
            }
        }
    }

}
