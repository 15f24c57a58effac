package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/** A table style cell's borders (tcBdr) or 3D settings (cell3D): its line children by position. */
public class TableCellBorderStyle extends TableElement {

    public TableCellBorderStyle(String qName) {
	super(qName);
    }
}
