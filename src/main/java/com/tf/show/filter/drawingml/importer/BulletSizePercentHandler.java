/*
 * Reads the val attribute of buSzPct as a percentage, converts it to a whole percent, and stores
 * it as the bullet size with the size flag on. Missing paragraph attributes or a missing val leave
 * everything unchanged.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * buSzPct: the bullet size in percent of the text size.
 */
final class BulletSizePercentHandler extends BaseShapeHandler {

    public BulletSizePercentHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        if (attrs.getValue("val") != null) {
            TextAttributes.setBulletSizeOn(paragraphAttrs, true);
            // The fraction is multiplied by 100 and rounded: a fraction of 0.75 stores 75, and
            // 0.755 stores 76.
            TextAttributes.setBulletSize(paragraphAttrs, Math.round(DrawingMLSTPercentage.parse(attrs.getValue("val")).toFraction() * 100));
        }
    }
}
