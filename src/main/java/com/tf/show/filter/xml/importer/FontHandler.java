package com.tf.show.filter.xml.importer;


/**
 * font: the fonts of a table style part's text. It only groups its latin, ea and cs children, which the table style reader does not read.
 */
final class FontHandler extends ElementHandler {

    public FontHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }
}
