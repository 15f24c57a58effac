package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * tint: lightens the fill color of a table style part.
 */
final class TintHandler extends ElementHandler {

    public TintHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        // fill > solidFill > schemeClr > this: the modifier belongs to the cell part's fill.
        if (parent.parent != null && parent.parent.parent != null && parent.parent.parent.name.equals("fill")) {
            reader.getTableStyleContext().tint = Float.valueOf(attrs.getValue("val")) / 100000f;
        } else {
            logElement();
        }
    }
}
