package com.tf.spreadsheet.doc;

/**
 * A cell or rectangle of cells given by its first and last row and column.
 */
public interface CellPosition {

    int getFirstRow();

    int getFirstCol();

    int getLastRow();

    int getLastCol();
}
