/*
 * Measures one printed page of a sheet from a given first row and first column, for
 * SheetPrintAction.layoutRange. Each setter records the start and also writes it into the sheet's
 * viewModel. layoutPage then adds up row heights and column widths, scaled by the owner's zoom for
 * this sheet and by the print scale factors, until the content height or width is used up.
 * rowCursor and colCursor end one past the last row and column on the page, and layoutRange reads
 * them back. startCol holds the first row and startRow holds the first column.
 */
package com.fenvidor.android.calc.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.EntryUtil;

public final class PageCursor
{
    int startCol;
    int rowCursor;
    int startRow;
    int colCursor;
    private float colPos;
    private float rowPos;
    final SheetPrintAction owner;
    private int sheetIndex;

    public final void setStartCol(int index, CVSheet sheet) {
        this.startCol = index;
        sheet.viewModel.startRow = this.startCol;
    }

    public final void layoutPage(CVSheet sheet) {
        
        this.rowCursor = this.startCol;
        float startX = 0.0F;
        this.rowPos = 0.0F;
        float height = (float)sheet.printSettings.getContentHeight();
        int rowEnd = sheet.getBook().getMaxRowCount();
        float startY = 0.0F;
        
        while(true) {
            // E.g. from row 0 with rows 20 high, scale 1 and a content height of 50, rows 0 to 2
            // bring startY to 60, which fails the test. rowCursor then drops from 3 to 2, so the
            // page holds rows 0 and 1.
            if (startY <= height && this.rowCursor <= rowEnd + 1) {
                this.rowPos = startY;
                int row1 = sheet.getOrCreateRowData(this.rowCursor);
                
                ++this.rowCursor;
                // When hasEntry is true for the next row, measuring stops there; the current row
                // stays only if its rounded bottom fits within the rounded height.
                if (!EntryUtil.hasEntry(sheet, this.rowCursor, true)) {
                    startY += (float)SheetPrintAction.getScales(this.owner)[this.sheetIndex] * sheet.printSettings.scaleFactors[1] * row1;
                    continue;
                }

                int heightY1 = (int)(startY + (float)(SheetPrintAction.getScales(this.owner)[this.sheetIndex] * sheet.printSettings.scaleFactors[1] * row1 + 0.5D));
                int limitY = (int)(height + 0.5D);
                if (heightY1 > limitY) {
                    --this.rowCursor;
                }
            } else {
                --this.rowCursor;
                // A page keeps at least its first row.
                if (this.startCol == this.rowCursor) {
                    ++this.rowCursor;
                }
            }
            break;
        }

        this.colCursor = this.startRow;
        this.colPos = 0.0F;
        float width = (float)sheet.printSettings.getContentWidth();
        short colEnd = sheet.getBook().getMaxColumnCount();
        short colWidth;

        while(true) {
            if (!(startX <= width) || this.colCursor > colEnd + 1) {
                // Keeps at least the first column, matching the row rule above.
                if (this.colCursor != this.startRow + 1) {
                    --this.colCursor;
                }
                break;
            }

            this.colPos = startX;
            colWidth = sheet.getLayoutInfo().getColumnWidth(this.colCursor++);
            if (!EntryUtil.hasEntry(sheet, this.colCursor, false)) {
                startX = (float)(SheetPrintAction.getScales(this.owner)[this.sheetIndex] * sheet.printSettings.scaleFactors[0] * colWidth + startX);
                continue;
            }
            int widthX1 = (int)(startX + (float)(SheetPrintAction.getScales(this.owner)[this.sheetIndex] * sheet.printSettings.scaleFactors[0] * colWidth) + 0.5D);
            int limitX = (int)(width + 0.5D);
            if (widthX1 > limitX) {
                --this.colCursor;
            }
            break;
        }
    }

    public PageCursor(SheetPrintAction paramSheetPrintAction, int sheetsIndex) {
        this.owner = paramSheetPrintAction;
        this.sheetIndex = sheetsIndex;
    }

    public final void setStartRow(int index, CVSheet sheet) {
        this.startRow = index;
        sheet.viewModel.startColumn = this.startRow;
    }
}
