package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * spcPts: line spacing or the space before or after a paragraph, in hundredths of a point (kept negative, in eighths of a point).
 */
final class SpacingPointsHandler extends BaseShapeHandler {

    public SpacingPointsHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        SimpleAttributeSet paragraphAttrs = getState().paragraphAttributes;
        if (paragraphAttrs == null) {
            return;
        }
        if (attrs.getValue("val") == null) {
            return;
        }
        int value = -Math.round(Integer.parseInt(attrs.getValue("val")) * 8 / 100f);
        String spacing = getElementName();
        if (spacing.equals("lnSpc")) {
            TextAttributes.setLineSpacing(paragraphAttrs, value);
        } else if (spacing.equals("spcBef")) {
            TextAttributes.setSpaceAbove(paragraphAttrs, value);
        } else if (spacing.equals("spcAft")) {
            TextAttributes.setSpaceBelow(paragraphAttrs, value);
        }
    }
}
