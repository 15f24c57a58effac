/*
 * Converts an spcPct val to a whole percent and stores it, chosen by the parent element, as the
 * line spacing, space above or space below of the current paragraph attributes. Nothing is stored
 * without paragraph attributes, without val, or under any other parent.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * spcPct: line spacing or the space before or after a paragraph, in percent of a line (kept as a positive percent).
 */
final class SpacingPercentHandler extends BaseShapeHandler {

    public SpacingPercentHandler(ThemeContentHandler context) {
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
        // For example, a value whose fraction is 1.5 is stored as 150, and a fraction of 0.333
        // rounds to 33.
        int value = Math.round(DrawingMLSTPercentage.parse(attrs.getValue("val")).toFraction() * 100);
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
