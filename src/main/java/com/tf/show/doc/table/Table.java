package com.tf.show.doc.table;

/**
 * The root element of a table being read (a:tbl): its properties, grid and rows are its children
 * until they are handed to the table shape.
 */
public class Table extends TableElement {
    private static final long serialVersionUID = 1L;

    public Table(String name) {
        super(name);
    }
}
