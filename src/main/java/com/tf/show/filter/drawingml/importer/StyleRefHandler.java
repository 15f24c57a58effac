/*
 * Records one theme style reference of a shape. startElement reads idx, through the font
 * collection index names for fontRef and as an integer otherwise. endElement builds a reference
 * from that index, the child color's fillColor and alpha, and files it in the shared styleRefs map
 * under the type matching the tag.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StyleRefHandler extends BaseShapeHandler {

    public StyleRefHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }
    /**
     * Null until an idx attribute has been read; endElement builds no reference while it is null.
     */
    Integer styleIndex = null;

    @Override
    public final void endElement(String tag) {
        if (styleIndex != null) {
            StyleRef ref = new StyleRef();
            ref.refIdx = styleIndex;
            DrawingMLMSOColor fillColor = getState().fillColor;
            // A reference without a color child gets a default color, so ref.color is never null.
            if (fillColor == null)
                fillColor = new DrawingMLMSOColor();
            ref.color = fillColor;
            ref.alpha = getState().getAlpha();
            // The map must already exist in the shared state or the put below throws.
            HashMap<StyleType, StyleRef> styleRefs = getState().styleRefs;
            StyleType styleType = null;
            // A tag other than the four listed builds a reference that is not stored.
            if (tag.equals("lnRef"))
                styleRefs.put(styleType = StyleType.lnRef, ref);
            else if (tag.equals("fillRef"))
                styleRefs.put(styleType = StyleType.fillRef, ref);
            else if (tag.equals("effectRef"))
                styleRefs.put(styleType = StyleType.effectRef, ref);
            else if (tag.equals("fontRef"))
                styleRefs.put(styleType = StyleType.fontRef, ref);
            getState().fillColor = null;
        }
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        if (attributes.getValue("idx") != null) {
            if (tag.equals("fontRef"))
                styleIndex = DrawingMLSTFontCollectionIndex.fromName(attributes.getValue("idx")).idx;
            else
                styleIndex = Integer.parseInt(attributes.getValue("idx"));
        }
    }
}
