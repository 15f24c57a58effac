/*
 * On clrMap, parses the element's attributes into a DrawingMLCTColorMapping and builds a ColorMap
 * from it. The map covers twelve scheme slots: bg1, tx1, bg2, tx2, accent1 to accent6, hlink and
 * folHlink. Each slot is mapped to the scheme key named by the attribute of the same name, and the
 * finished map is set on the reader's current slide. A new ColorMap is built on every call.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class ColorMappingHandler extends BaseHandler {

    public ColorMappingHandler(PptxSlideReader context) {
        // Runs on the master color map element only, so only masters get a color map from here.
        super(context, new String[] { "clrMap" });
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = context;
        final Slide sld = reader.currentSlide;

        // The raw attribute strings are read once here, and each field then holds the scheme name
        // for one slot.
        DrawingMLCTColorMapping akDrawingMLCTColorMap = XmlAttributeUtil.toColorMapping(attrs);

        // 1. ColorSchemeMapping
        ColorMap colorMapping = new ColorMap();
        // Each slot maps to the key fromName returns for its attribute text; for example,
        // bg1="lt1" maps bg1 to the key named lt1.
        colorMapping.setMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(akDrawingMLCTColorMap.bg1));
        colorMapping.setMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(akDrawingMLCTColorMap.tx1));
        colorMapping.setMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(akDrawingMLCTColorMap.bg2));
        colorMapping.setMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(akDrawingMLCTColorMap.tx2));
        colorMapping.setMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent1));
        colorMapping.setMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent2));
        colorMapping.setMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent3));
        colorMapping.setMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent4));
        colorMapping.setMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent5));
        colorMapping.setMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(akDrawingMLCTColorMap.accent6));
        colorMapping.setMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(akDrawingMLCTColorMap.hlink));
        colorMapping.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(akDrawingMLCTColorMap.folHlink));
        // The map is handed to the slide only after all twelve slots are filled.
        sld.setColorMap(colorMapping);
    }

}
