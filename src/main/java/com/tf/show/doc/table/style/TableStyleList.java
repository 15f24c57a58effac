package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * The table style list element (a:tblStyleLst) as the table reader builds it: its children are the
 * table styles (tblStyle).
 */
public class TableStyleList extends TableElement {
    private static final long serialVersionUID = 1L;

    public TableStyleList(String name) {
        super(name);
    }
}
