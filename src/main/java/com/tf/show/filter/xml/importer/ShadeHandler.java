/*
 * When the great-grandparent is fill, divides shade's val by 100000 and passes the result to the
 * table style context as the background color, so 50000 becomes 0.5; elsewhere it only logs.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * shade: darkens the fill color of a table style part.
 */
final class ShadeHandler extends ElementHandler {

    public ShadeHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        if (parent.parent != null && parent.parent.parent != null && parent.parent.parent.name.equals("fill")) {
            reader.getTableStyleContext().setBackgroundColor(Float.valueOf(Float.valueOf(attrs.getValue("val")) / 100000f));
        } else {
            logElement();
        }
    }
}
