package com.tf.show.doc.table.style;

/**
 * The whole-table, band and table-background parts of a table style (wholeTbl, band1H, band1V,
 * band2H, band2V, tblBg): like the other parts, a cell style and a cell text style.
 */
public class TableBackgroundStyle extends TablePartStyle {

    public TableBackgroundStyle(String qName) {
	super(qName);
    }
}
