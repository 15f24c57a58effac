/*
 * On a clrMapOvr start tag, reads the colour-mapping attributes into a DrawingMLCTColorMapping. It
 * then turns each of the twelve slots (bg1, tx1, bg2, tx2, accent1 to accent6, hlink, folHlink)
 * into a ColorMap entry through ColorSchemeKey.fromName. The finished map is installed on the
 * reader's current slide.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class ColorMapOverrideHandler extends BaseHandler {

    public ColorMapOverrideHandler(PptxSlideReader context) {
        super(context, new String[] { "clrMapOvr" });
    }

    @Override
    public final void startElement(String qname, Attributes atts) {

        DrawingMLCTColorMapping clmap;
        // The reader must already hold the slide being parsed (newSlide sets currentSlide); the
        // override is stored on that slide only.
        Slide slide = context.currentSlide;

        // fromName receives the raw attribute strings from this mapping, so what an absent
        // attribute becomes is decided by XmlAttributeUtil and fromName.
        clmap = XmlAttributeUtil.toColorMapping(atts);

        ColorMap clrMap = new ColorMap();
        clrMap.setMapping(ColorSchemeKey.bg1,
                ColorSchemeKey.fromName(clmap.bg1));
        clrMap.setMapping(ColorSchemeKey.tx1,
                ColorSchemeKey.fromName(clmap.tx1));
        clrMap.setMapping(ColorSchemeKey.bg2,
                ColorSchemeKey.fromName(clmap.bg2));
        clrMap.setMapping(ColorSchemeKey.tx2,
                ColorSchemeKey.fromName(clmap.tx2));
        clrMap.setMapping(ColorSchemeKey.accent1,
                ColorSchemeKey.fromName(clmap.accent1));
        clrMap.setMapping(ColorSchemeKey.accent2,
                ColorSchemeKey.fromName(clmap.accent2));
        clrMap.setMapping(ColorSchemeKey.accent3,
                ColorSchemeKey.fromName(clmap.accent3));
        clrMap.setMapping(ColorSchemeKey.accent4,
                ColorSchemeKey.fromName(clmap.accent4));
        clrMap.setMapping(ColorSchemeKey.accent5,
                ColorSchemeKey.fromName(clmap.accent5));
        clrMap.setMapping(ColorSchemeKey.accent6,
                ColorSchemeKey.fromName(clmap.accent6));
        clrMap.setMapping(ColorSchemeKey.hlink,
                ColorSchemeKey.fromName(clmap.hlink));
        clrMap.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(clmap.folHlink));

        // set the map to the slide.
        slide.setColorMap(clrMap);
        // Runs after setColorMap, so the slide ends with the override map and the UmScheme flag
        // false.
        slide.setUmScheme(false);
    }
}
