package com.tf.show.doc.table;

/**
 * The 3D properties of a table cell (a:cell3D): its preset material and its bevel and light rig
 * children.
 */
public class TableCell3D extends TableElement {
    private static final long serialVersionUID = 1L;

    public TableCell3D(String name) {
        super(name);
    }
}
