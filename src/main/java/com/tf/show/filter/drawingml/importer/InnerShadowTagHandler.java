/*
 * Builds a visible inner shadow from blurRad, dist and dir and keeps it in the shared state when
 * the context is effectLst. When the element ends, the color and alpha left by a nested color
 * element become the shadow's color and opacity. The state's fill color is then cleared for the
 * next element.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class InnerShadowTagHandler extends BaseShapeHandler {
    
    public InnerShadowTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        DrawingMLCTInnerShadowEffect tag = new DrawingMLCTInnerShadowEffect();

        if (atts.getValue("blurRad") != null)
            tag.blurRad = DrawingMLSTPositiveCoordinate.parse(atts.getValue("blurRad"));

        if (atts.getValue("dist") != null)
            tag.dist = DrawingMLSTPositiveCoordinate.parse(atts.getValue("dist"));

        if (atts.getValue("dir") != null)
            tag.dir = DrawingMLSTPositiveFixedAngle.parse(atts.getValue("dir"));
        
        InnerShadowFormat innerShdw = new InnerShadowFormat();
        innerShdw.setVisible(true);
        
        // Each value is copied only when its attribute was present: the blur radius goes to the
        // primary long, the direction to an int, and the distance to the secondary long.
        if (tag.blurRad != null)  
            innerShdw.setPrimaryLong(tag.blurRad.value.longValue());
        
        if (tag.dir != null)  
            innerShdw.setDirection(tag.dir.value.value.intValue());
        
        if (tag.dist != null) {
            innerShdw.setSecondaryLong(tag.dist.value);
        }
        
        String current = getElementName();
        if (current.equals("effectLst")) {
            getState().innerShadow = innerShdw;
        }
    }

    @Override
    public final void endElement(String name) {
        String elementName = getElementName();
        if (elementName.equals("effectLst")) {
            DrawingMLMSOColor fillColor = getState().fillColor;
            InnerShadowFormat innerShadow = getState().innerShadow;
            
            innerShadow.setColor(fillColor);
            // Opacity is alpha divided by 255.0; for example, 51 gives 0.2.
            innerShadow.setOpacity(getState().getAlpha() / 255.0);
        }
        
        // The fill color is cleared in every context so that it does not carry into the next
        // effect.
        getState().fillColor = null;
    }
}
