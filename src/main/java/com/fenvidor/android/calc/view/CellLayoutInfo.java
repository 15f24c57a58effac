/*
 * Plain data holder for one cell's drawing geometry, its cell and format, grid position, span,
 * dirty flag, conditional rules and scale. Construction sets the row, column and span fields to -1
 * so they start unset.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.List;

final class CellLayoutInfo {
    int top;

    int left;

    int right;

    int bottom;

    int width;

    int height;

    int[] columnWidths;

    // cell

    Cell sheet;

    CellFormat style;

    int rowIndex;

    int columnIndex;

    int spanRows;

    int spanColumns;

    boolean dirty;

    List<ConditionalRule> shapes;

    float scale;

    private CellLayoutInfo() {
        this.rowIndex = -1;
        this.columnIndex = -1;
        this.spanRows = -1;
        this.spanColumns = -1;
        this.dirty = false;
    }

    /**
     * The byte argument is ignored and only reaches the private constructor.
     */
    public CellLayoutInfo(byte b) {
        this();
    }
}
