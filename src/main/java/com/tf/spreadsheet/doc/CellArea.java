package com.tf.spreadsheet.doc;

/**
 * A rectangle of cells with the absolute ($) flags of its two corners, reported as "unlocked"
 * (relative) states.
 */
public interface CellArea {

    int getFirstRow();

    int getFirstCol();

    int getLastRow();

    int getLastCol();

    boolean isColsUnlocked();

    boolean isRowsUnlocked();

    boolean isUnlocked();

    boolean isNotFlagged();
}
