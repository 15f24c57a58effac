/*
 * On showPr, switches the reader's slide-show settings to browse mode and records whether the
 * scrollbar is shown.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideShowSettings.ShowType;

import org.xml.sax.Attributes;

final class BrowseHandler extends BaseHandler {

    public BrowseHandler(PptxSlideReader context) {
        super(context, new String[] { "showPr" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = context;
        SlideShowSettings slideShowSettings = reader.slideShowSettings;

        slideShowSettings.setShowType(ShowType.BROWSE);
        // Boolean.TRUE is passed as the fallback for toBoolean, and the result is stored whatever
        // the attribute holds.
        boolean showScrollBar = XmlAttributeUtil.toBoolean(attrs.getValue("showScrollbar"), Boolean.TRUE);
        slideShowSettings.setShowTypeBrowseShowScrollbar(showScrollBar);
    }
}
