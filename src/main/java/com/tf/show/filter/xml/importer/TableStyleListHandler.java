package com.tf.show.filter.xml.importer;


/**
 * tblStyleLst: the list of table styles; its def attribute (the default style) is read with the presentation's table styles, each tblStyle is read by its own handler.
 */
final class TableStyleListHandler extends ElementHandler {

    public TableStyleListHandler(String name, ElementHandler parent, TableStyleReader reader) {
        super(name, parent, reader);
    }
}
