package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * lum: sets the luminance of the fill color of a table style part.
 */
final class LumHandler extends ElementHandler {

    public LumHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        // fill > solidFill > schemeClr > this: the modifier belongs to the cell part's fill.
        if (parent.parent != null && parent.parent.parent != null && parent.parent.parent.name.equals("fill")) {
            reader.getTableStyleContext().lum = Float.valueOf(attrs.getValue("val")) / 100000f;
        } else {
            logElement();
        }
    }
}
