/*
 * Turns one tab stop's pos and algn attributes into a TabStop appended to the list opened by the
 * enclosing tab list handler.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.TabStop;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

final class TabStopHandler extends BaseShapeHandler {

    public TabStopHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        String positionValue = attributes.getValue("pos");
        String alignmentValue = attributes.getValue("algn");
        float position = 0;
        int alignment = 0;
        // pos is parsed as an int and passed through roundConvertedInt with the fixed arguments 3
        // and 2; a missing pos keeps position 0.
        if (positionValue != null)
            position = UnitConverter.roundConvertedInt(Integer.parseInt(positionValue), 3, 2);
        // alignment codes: 0 left, 1 center, 2 right, 3 decimal
        if (alignmentValue != null) {
            if (alignmentValue.equals("l")) {
                alignment = 0;
            } else if (alignmentValue.equals("ctr")) {
                alignment = 1;
            } else if (alignmentValue.equals("r")) {
                alignment = 2;
            } else if (alignmentValue.equals("dec")) {
                alignment = 3;
            } else
                alignment = 0;
        }
        // The list must have been created by the enclosing tab list element or this call throws.
        getState().tabStops.add(new TabStop(position, alignment));
    }
}
