package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

/**
 * fillRef: a table style part (or the table background) filled from the theme's fill style of that index.
 */
final class FillRefHandler extends ElementHandler {

    public FillRefHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        Integer idx = Integer.valueOf(attrs.getValue("idx"));
        if (parent.name.equals("tcStyle")) {
            reader.getTableStyleContext().setFillRef(idx);
        } else if (parent.name.equals("tblBg")) {
            reader.temporaryStyle.setBackgroundFillRef(idx);
        } else {
            logElement();
        }
    }
}
