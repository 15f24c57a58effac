/*
 * Sets the line join of the current line format to 2 when miter opens and, if lim is given, sets
 * the miter limit as a percentage fraction.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * miter: lines meet with a mitred join (lim: the miter limit).
 */
final class MiterJoinHandler extends BaseShapeHandler {

    public MiterJoinHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Without a line format, neither value is set.
        if (getState().lineFormat != null) {
            getState().lineFormat.setJoin(2);
            if (attrs.getValue("lim") != null) {
                getState().lineFormat.setMiterLimit(DrawingMLSTPercentage.parse(attrs.getValue("lim")).toFraction());
            }
        }
    }
}
