package com.tf.show.filter.xml.importer;

import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * tcTxStyle: the text style of a table style part (b and i: bold and italic).
 */
final class TextStyleHandler extends ElementHandler {

    public TextStyleHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
        String b = attrs.getValue("b");
        if (b != null) {
            TextAttributes.setBold(reader.getFontAttributes(), b.equals("on"));
        }
        String i = attrs.getValue("i");
        if (i != null) {
            TextAttributes.setItalic(reader.getFontAttributes(), i.equals("on"));
        }
    }
}
