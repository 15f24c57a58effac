/*
 * Recomputes sheet row heights from cell content and writes them back into the rows, using the
 * sheet, scale and autoFit state inherited from RowHeightCalculator. adjustRowRange limits the
 * requested rows to the sheet's occupied rows and sets each row to the larger of its measured
 * content height and a base height. Rows with no StyledRow get defaultWidth, and every measured
 * row has its dirty flag cleared. adjustColumn rewrites every existing row from getRowHeight.
 * measureOverflow returns the tallest non-empty cell in a row and is what adjustRowRange calls for
 * the content height. Any height change sets autoFit.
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

public final class RowAutoFitHandler extends RowHeightCalculator {
    
    public RowAutoFitHandler(FilterWorkbook workbook) {
        super(workbook);
    }

    /**
     * The range is clipped to the occupied rows: a request for 0..100 on a sheet whose cells span
     * rows 5..40 visits only 5..40.
     */
    @Override
    public final void adjustRowRange(int startRow, int endRow) {
        int firstRow = this.sheet.firstCellPosition() ;
        int lastRow = this.sheet.lastCellPosition() ;        
        int begin = Math.max(startRow, firstRow) ;
        int end = Math.min(endRow, lastRow);
        
        for(int i=begin; i<=end ; i++) {
            StyledRow row  = sheet.getRow(i) ;
            if(row == null) {
                // no row info: the row data gets the default height
                final Row r = this.sheet.getRowData(i);
                if( !this.sheet.hidden) {
                    r.setHeight(this.defaultWidth) ;
                }
                // autoFit is set even when the sheet is hidden and no height was written.
                autoFit = true;
                continue; 
            }
            
            short newHeight ;
            if (row.hasCustomHeight()) { // the row's own height value is taken into account
                // Content sets the height, so autofit may lower a custom height below the sheet
                // default. A result of 0 falls back to the sheet's default row height.
                newHeight = (short) Math.max(measureOverflow(row, i), getLineHeight(row.getFormatIndex()));
                if (newHeight == 0)
                    newHeight = sheet.getRowHeight();
            } else {
                // Without a custom height the sheet default is the lower bound: default 255,
                // overflow 0 and column measure 400 give 400, while a row whose measures are both
                // below 255 stays at 255.
                newHeight = (short) Math.max(sheet.getRowHeight(), Math.max(measureOverflow(row, i), measureColumnWidth(row, i)));
            }
            
            // Only a real change to the height sets autoFit, so rows that already have the right
            // height cause no relayout.
            if(newHeight != row.getHeight() ) {
                row.setHeight(newHeight);
                autoFit = true;
            }
            // The dirty flag is cleared for every row measured here, whether or not its height
            // changed.
            if(row.isDirty()) {
                row.setDirty(false) ;
            }
        }
    }

    /**
     * A range that covers all rows unhides the sheet and resets the scale before the empty-sheet
     * check, so this also happens on an empty sheet.
     */
    @Override
    public final void adjustColumn(CellRange range) {
        int firstRow = this.sheet.firstCellPosition() ;
        int lastRow = this.sheet.lastCellPosition() ;

        if(range.coversAllRows(book)){
            this.sheet.hidden = false;
            this.sheet.setScale(this.defaultWidth) ;
        }
                
        if(firstRow == -1 ) {
            // 비어있는 시트의 조정을 막기위하여
            return ;
        }
        // Each existing row is overwritten with getRowHeight, whatever it held before, and autoFit
        // is set even if no value changed.
        for(int i = firstRow; i <= lastRow; i++) {
            Row role = sheet.getRow(i);
            if(role == null) {
                continue;
            }
            role.setHeight(getRowHeight(i));
            if(role.isDirty()) {
                role.setDirty(false) ;
            }
        }
        autoFit = true ;
    }

    /**
     * Walks the columns from the row's first to its last and keeps the largest per-cell height;
     * the result is 0 when every cell is null or empty.
     */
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
                boolean merged = format.isMerged();
                CellRange range;
                int height;
                // A merged cell is not measured from its text: a one-row range uses the line
                // height of its format, and any other range, or no range, uses the sheet default.
                if (merged) {
                    range = this.sheet.autoFilters.getRangeAt(rowIndex, col);
                    if (range != null && range.getRowCount() == 1) {
                        height = getLineHeight(formatIndex);
                    } else {
                        height = this.sheet.getRowHeight();
                    }
                    // Jumping to the range's last column lets the loop's col++ step past the
                    // merge, so each merged range counts once per row.
                    if (range != null) {
                        col = range.lastCol;
                    }
                } else {
                    range = null;
                    height = -1;
                }
                // The -1 sentinel marks a cell whose height must come from its text and width.
                if (height == -1) {
                    int width;
                    int endCol;
                    if (merged) {
                        rowIndex = range.firstRow;
                        col = range.firstCol;
                        format = this.sheet.getCellFormat(rowIndex, col);
                        short columnWidth = this.sheet.getLayoutInfo().getColumnWidth(col);
                        short rangeLastCol = range.lastCol;
                        width = columnWidth;
                        endCol = rangeLastCol;
                    } else if ((format.flags & 0x3f800000) == 268435456) {
                        // text laid out over the following columns
                        endCol = this.sheet.findRowEnd(rowIndex, col);
                        width = this.sheet.getLayoutInfo().getRangeWidth(col, endCol);
                    } else {
                        width = this.sheet.getLayoutInfo().getColumnWidth(col);
                        endCol = col;
                    }
                    // A zero width would leave no room for text, so the layout's defaultWidthUnits
                    // is used instead.
                    if (width == 0) {
                        width = this.sheet.getLayoutInfo().defaultWidthUnits;
                    }
                    int textWidth = availableWidth(format, width);
                    Cell textCell = this.sheet.getCell(rowIndex, col);
                    boolean multiLine = CalcUtils.hasSpecialFlags(textCell, format);
                    StringRun[] runs = this.sheet.getCellText(rowIndex, col);
                    // When CalcUtils.hasSpecialFlags holds, text is measured against textWidth,
                    // with rich runs if present and plain wrapping otherwise; if not, the tallest
                    // run font or the format's line height is used. baseSpacing is added in every
                    // case.
                    height = (int) ((multiLine ? runs != null ? measureRichHeight(textCell, format, textWidth, runs) : measureWrappedHeight(textCell, format, textWidth)
                            : runs != null ? maxFontHeight(format, runs) : (int) getLineHeight(formatIndex)) + this.baseSpacing);
                    // Setting col to endCol skips the columns that this cell's text spills into.
                    col = endCol;
                }
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }
        }
        // The int maximum is narrowed to short on return.
        return (short) maxHeight;
    }
}
