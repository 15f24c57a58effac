/*
 * Holds where a table pick landed: row and column indexes, the picked cell, the kind of line
 * picked and the cell's bounds. clone copies each field as is, so the clone shares the same
 * TableCell and Rectangle2D objects.
 */
package com.tf.show.doc.table;

import juvu.awt.geom.Rectangle2D;

/**
 * 此类为表格中单元格相关信息的封装.
 * 
 */
public class CellInfo {

    public static final int SELECTED_CELL = 0x0;

    public static final int SELECTED_HORIZONTAL_LINE = 0x1;

    public static final int SELECTED_VERTICAL_LINE = 0x2;

    /**
     * 0xFFFFFFFF is the int value -1.
     */
    public static final int SELECTED_NOCELL = 0xFFFFFFFF;

    public int rowIndex;

    public int colIndex;

    public TableCell selectedCell;

    public int selectedLine;

    public Rectangle2D cellBounds;

    @Override
    public CellInfo clone() {
        CellInfo info = new CellInfo();
        info.cellBounds = cellBounds;
        info.colIndex = colIndex;
        info.rowIndex = rowIndex;
        info.selectedCell = selectedCell;
        info.selectedLine = selectedLine;
        return info;
    }

    /**
     * 判断是否选中同样的单元格.
     */
    public boolean isSameCell(CellInfo info) {
        // Only the two indexes are compared; the cell, line kind and bounds are ignored, and a
        // null argument throws NullPointerException.
        return (this.colIndex == info.colIndex) && (this.rowIndex == info.rowIndex);

    }
}
