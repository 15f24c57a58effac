/*
 * Creates a visible glow whose distance is the rad attribute and keeps it in the shared state when
 * the context is effectLst. When the element ends, it takes the color and alpha left in the state
 * by a nested color element.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class GlowEffectTagHandler extends BaseShapeHandler {
    
    public GlowEffectTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        long rad = 0;
        
        // A missing rad gives a distance of 0, and non-integer text makes Long.parseLong throw
        // NumberFormatException.
        if (atts.getValue("rad") != null)
            rad = Long.parseLong(atts.getValue("rad"));
        
        GlowFormat glow = new GlowFormat();
        glow.setGlowVisible(true);
        glow.setGlowDistance(rad);
        
        String current = getElementName();
        if (current.equals("effectLst")) {
            getState().glow = glow;
        }
    }
    
    @Override
    public final void endElement(String name) {
        String elementName = getElementName();
        if (elementName.equals("effectLst")) {
            DrawingMLMSOColor glowColor = getState().fillColor;
            GlowFormat glow = getState().glow;
            
            glow.setGlowColor(glowColor);
            // Alpha is scaled to a fraction: 255 gives 1.0 and 128 gives about 0.502.
            glow.setGlowRadius(getState().getAlpha() / 255.0);            
        }
        
        getState().fillColor = null;
    }
}
