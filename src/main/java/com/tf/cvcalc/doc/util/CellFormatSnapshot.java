/*
 * Captures one cell's border and fill bytes and writes them back onto a cell later.
 * CellSorter.sort takes a snapshot of each cell in the range before sorting, then applies each
 * snapshot to the same position afterwards, so these attributes stay with the position.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.util.ObjectTable;

public final class CellFormatSnapshot{

byte fontIndex;
byte borderIndex;
byte rightBorder;
byte rightBorderColor;
byte topBorder;
byte topBorderColor;
byte bottomBorder;
byte bottomBorderColor;
byte diagonalBorder;
byte diagonalBorderColor;
byte fillPattern;

final CellSorter sorter;

public CellFormatSnapshot(CellSorter inSorter){sorter = inSorter;}

public final void loadFormat(int rowIndex, int colIndex) {
    CellFormat format = sorter.sheetModel.getCellFormat(rowIndex, colIndex);

    // fontIndex and borderIndex hold the left border style and color.
    this.fontIndex = format.leftBorder;
    this.borderIndex = format.leftBorderColor;
    this.rightBorder = format.rightBorder;
    this.rightBorderColor = format.rightBorderColor;

    this.topBorder = format.topBorder;
    this.topBorderColor = format.topBorderColor;
    this.bottomBorder = format.bottomBorder;
    this.bottomBorderColor = format.bottomBorderColor;
    this.diagonalBorder = format.diagonalBorder;
    this.diagonalBorderColor = format.diagonalBorderColor;
    
    this.fillPattern = format.fillPattern;
}

public final void applyFormat(int rowIndex, int colIndex) {
    ObjectTable styleSheet = sorter.sheetModel.getWorkbook().styleSheet;

    // Only the clone changes; its other attributes are the ones the cell has after sorting.
    CellFormat format = (CellFormat) sorter.sheetModel.getCellFormat(rowIndex, colIndex).clone();
    
    format.setBorders(fontIndex,borderIndex,rightBorder,rightBorderColor,topBorder,topBorderColor,bottomBorder,bottomBorderColor,diagonalBorder,diagonalBorderColor,fillPattern);

    // The edited format becomes a style table index, which is stored in the cell's row data.
    short formatIndex = (short)styleSheet.indexOrAdd(format);
    CVSheet sheetModel = sorter.sheetModel;
    sheetModel.setRowStyleIntFlag(sheetModel.getRowData(rowIndex), rowIndex,  colIndex, formatIndex, true);
}
}
