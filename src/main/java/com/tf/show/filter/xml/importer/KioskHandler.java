/*
 * For the slideshow properties element, switches the reader's slideshow settings to kiosk mode and
 * stores a restart time. The time comes from the "restart" attribute or defaults to 5*60*1000 =
 * 300000 milliseconds.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

/**
 * Slideshow properties element.
 */
final class KioskHandler extends BaseHandler
{
    public KioskHandler(PptxSlideReader context)
    {
        super(context, new String[] {"showPr"});
    }
    
    @Override
    public final void startElement(String name, Attributes attributes)
    {
        Long restartVal = 5 * 60 * 1000L;       // default 300,000
        
        String restart = attributes.getValue("restart");
        if (restart != null) {
            try {
                // A value that does not parse, such as "abc", keeps the default; restart="60000"
                // stores 60000.
                restartVal = Long.valueOf(restart);
            } catch (NumberFormatException e) {
                // intentionally empty
            }
        }
        
        SlideShowSettings settings = context.slideShowSettings;
        settings.setShowType(SlideShowSettings.ShowType.KIOSK);
        settings.setSetting(SlideShowSettings.Key.SHOW_TYPE_KIOSK_RESTART_TIME, restartVal);
    }
}
