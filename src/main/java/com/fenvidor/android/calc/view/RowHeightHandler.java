/*
 * Computes row heights from cell content for a sheet and writes them back into the rows. Unlike an
 * autofit that clears the dirty flag, it skips rows marked dirty and leaves their flag as it is. A
 * custom row height is kept as a lower bound, so measuring can only raise it. adjustRowRange and
 * adjustColumn write the heights, and measureOverflow supplies the tallest cell height of a row.
 * State such as sheet, defaultWidth, baseSpacing and autoFit is inherited from
 * RowHeightCalculator.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.StyledRow;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.StringRun;
import com.fenvidor.android.calc.util.CalcUtils;

public final class RowHeightHandler extends RowHeightCalculator {
    
    public RowHeightHandler(FilterWorkbook workbook) {
        super(workbook);
    }

    /**
     * Rows outside the occupied range, missing rows and dirty rows are left untouched.
     */
    @Override
    public final void adjustRowRange(int startRow, int endRow) {
        int firstRow = this.sheet.firstCellPosition() ;
        int lastRow = this.sheet.lastCellPosition() ;        
        int begin = Math.max(startRow, firstRow) ;
        int end = Math.min(endRow, lastRow);
        
        for(int i=begin; i<=end ; i++) {
            StyledRow row  = sheet.getRow(i) ;
            if(row == null ||row.isDirty()) {
                continue;
            }
            
            short newHeight ;
            if (row.hasCustomHeight()) { // the row's own height value is taken into account
                // The current height joins the maximum: custom 400, overflow 300 and line height
                // 255 keep 400. Only when all three are 0 is the sheet default used.
                newHeight = (short) Math.max(row.getHeight(), Math.max(measureOverflow(row, i), getLineHeight(row.getFormatIndex())));
                if (newHeight == 0)
                    newHeight = sheet.getRowHeight();
            } else {
                newHeight = (short) Math.max(sheet.getRowHeight(), Math.max(measureOverflow(row, i), measureColumnWidth(row, i)));
            }
            
            if(newHeight != row.getHeight() ) {
                row.setHeight(newHeight);
                autoFit = true;
            }
        }
    }

    @Override
    public final void adjustColumn(CellRange range) {
        int firstRow = this.sheet.firstCellPosition() ;
        int lastRow = this.sheet.lastCellPosition() ;

        // The scale is reset when the range covers all rows or the sheet is not hidden; the hidden
        // flag itself is never changed here.
        if(range.coversAllRows(book) || !sheet.hidden) {
            this.sheet.setScale(this.defaultWidth) ;
        }
                
        if(firstRow == -1 ) {
            // 비어있는 시트의 조정을 막기위하여
            return ;
        }
        for(int i = firstRow; i <= lastRow; i++) {
            Row role = sheet.getRow(i);
            // Dirty rows keep their height, and every other existing row gets getRowHeight.
            // autoFit is still set afterwards.
            if(role == null || role.isDirty()) {
                continue;
            }
            role.setHeight(getRowHeight(i));
        }
        autoFit = true ;
    }

    @Override
    public final short measureOverflow(StyledRow row, int rowIndex) {
        int col = row.getFirstColumn();
        short lastCol = row.getLastColumn();
        int maxHeight = 0;
        for (; col <= lastCol; col++) {
            Cell cell = this.sheet.getCell(rowIndex, col);
            if (cell != null && !cell.isEmpty()) {
                short formatIndex = this.sheet.getCellStyleIndex(rowIndex, col);
                CellFormat format = this.sheet.getCellStyle(formatIndex);
                int height;
                if (format.isMerged()) {
                    CellRange range = null;
                    try {
                        range = this.sheet.autoFilters.getRangeAt(rowIndex, col);
                    } catch (Exception e) {
                        // a failed lookup is treated as no range
                    }
                    // A failed or empty lookup leaves range null, which gives the sheet default
                    // height and no column skip.
                    if (range != null && range.getRowCount() == 1) {
                        height = getLineHeight(formatIndex);
                    } else {
                        height = this.sheet.getRowHeight();
                    }
                    // Moving col to the range's last column makes the next col++ leave the merge,
                    // so the merged range is measured once.
                    if (range != null) {
                        col = range.lastCol;
                    }
                } else {
                    int endCol;
                    int width;
                    if ((format.flags & 0x3f800000) == 268435456) {
                        // text laid out over the following columns
                        endCol = this.sheet.findRowEnd(rowIndex, col);
                        width = this.sheet.getLayoutInfo().getRangeWidth(col, endCol);
                    } else {
                        width = this.sheet.getLayoutInfo().getColumnWidth(col);
                        endCol = col;
                    }
                    // A zero-width column would give no text area, so defaultWidthUnits stands in
                    // for it.
                    if (width == 0) {
                        width = this.sheet.getLayoutInfo().defaultWidthUnits;
                    }
                    int textWidth = availableWidth(format, width);
                    Cell textCell = this.sheet.getCell(rowIndex, col);
                    boolean multiLine = CalcUtils.hasSpecialFlags(textCell, format);
                    StringRun[] runs = this.sheet.getCellText(rowIndex, col);
                    // The height is picked in order: wrapped rich runs, wrapped plain text, the
                    // tallest run font, then the format's line height. baseSpacing is added to the
                    // result.
                    height = (int) ((multiLine ? runs != null ? measureRichHeight(textCell, format, textWidth, runs) : measureWrappedHeight(textCell, format, textWidth)
                            : runs != null ? maxFontHeight(format, runs) : (int) getLineHeight(formatIndex)) + this.baseSpacing);
                    col = endCol;
                }
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }
        }
        // A row with no non-empty cells returns 0, which the callers raise to their base height.
        return (short) maxHeight;
    }
}
