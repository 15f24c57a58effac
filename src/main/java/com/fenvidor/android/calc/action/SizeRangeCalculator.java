/*
 * Measures how much of a sheet fits on one export page. It starts from startRow and startColumn,
 * appends each measured total to rowSizes or colSizes, and leaves currentRow and currentColumn on
 * the first row and column of the next page. When fit-to-page is on or exportMode is 3, it instead
 * walks only up to a target row or column and returns the size through it. In mode 3 that target
 * is the active cell; otherwise it is the first selected area. Callers set the start row and
 * column first, and those setters also update the sheet's view model.
 */
package com.fenvidor.android.calc.action;

import com.tf.cvcalc.doc.CVSheet;

import java.util.ArrayList;

public final class SizeRangeCalculator
{
    /**
     * Supplies the page size, the fit-to-page flag and the export mode used by both measure
     * methods.
     */
    final ImageExportTask owner;

    /**
     * Grows by one entry per measureColumns or measureRows call and is never cleared here.
     */
    ArrayList<Integer> colSizes;
    ArrayList<Integer> rowSizes;

    //to start the measuring
    int startRow;
    int startColumn;

    /**
     * After a measure call, this and currentColumn hold the row and column where the next page
     * starts.
     */
    public int currentRow;
    public int currentColumn;

    private int colTotal;
    private int rowTotal;

    public SizeRangeCalculator(ImageExportTask owner)
    {
        this.owner = owner;
        colSizes = new ArrayList();
        rowSizes = new ArrayList();
    }

    public final int measureRows(CVSheet sheet)
    {
        //1. we pick the start row for the measuring
        currentRow = startRow;
        rowTotal = 0;

        int pageHeight = ImageExportTask.getPageHeight(owner);

        // The loop may run to maxRow + 1, so row sizes are requested up to that index.
        int maxRow = sheet.getBook().getMaxRowCount();

        // running height including the row just measured; rowTotal may lag one row behind
        int measured = 0;

        // we don't have a region; it simply goes by page size and total row size and it loops
        while ( measured <= pageHeight && currentRow <= maxRow + 1 )
        {
            // A null fit-to-page value counts as off, so only exportMode 3 can enable this branch.
            if ( ImageExportTask.getFitToPage(owner) != null && ImageExportTask.getFitToPage(owner) || owner.exportMode == 3 )
            {
                measured += sheet.getOrCreateRowData(currentRow);
                rowTotal = measured;

                int current_Row = -1;
                if ( owner.exportMode == 3 )
                {
                    current_Row = sheet.getSelection().getActiveRow();
                }
                else
                {
                    current_Row = sheet.getSelection().getArea(0).firstRow;
                }

                // On reaching the target row, rowTotal includes that row and currentRow points
                // just past it.
                if ( current_Row == currentRow )
                {
                    rowSizes.add(new Integer(rowTotal));
                    currentRow++;
                    return rowTotal;
                }
                else
                {
                    currentRow++;
                }
            }
            else
            {
                // rowTotal is taken before the row is added, so it lags one row behind. With
                // 40-high rows on a 100-high page, measured goes 40, 80, 120, the loop stops, and
                // rowTotal is 80.
                rowTotal = measured;
                measured = measured + sheet.getOrCreateRowData(currentRow++);
            }
        }

        // In page mode the loop advanced past the row that overflowed, so step back to make it the
        // next page's first row. In the 40/100 example, currentRow ends at startRow + 2.
        if ( !(ImageExportTask.getFitToPage(owner) != null && ImageExportTask.getFitToPage(owner) || owner.exportMode == 3) )
        {
            currentRow--;
        }

        // With a 150-high row on a 100-high page, the step back lands on startRow, so this
        // advances one row to keep the next call from repeating it.
        if ( startRow == currentRow )
        {
            //the height cannot fit in one page
            //then we just print the size to fill the pageSize
            currentRow++;
        }

        rowSizes.add(new Integer(rowTotal));

        return rowTotal;

    }

    public final int measureColumns(CVSheet sheet)
    {
        currentColumn = startColumn;
        colTotal = 0;

        int pageWidth = ImageExportTask.getPageWidth(owner);

        short maxColumn = sheet.getBook().getMaxColumnCount();

        // we don't have a region; it simply goes by page size and total column size and it loops
        while ( colTotal <= pageWidth && currentColumn <= maxColumn + 1 )
        {
            if ( ImageExportTask.getFitToPage(owner) != null && ImageExportTask.getFitToPage(owner) || owner.exportMode == 3 )
            {
                colTotal += sheet.getLayoutInfo().getColumnWidth(currentColumn);

                short current_column = -1;
                if ( owner.exportMode == 3 )
                {
                    current_column = (short) sheet.getSelection().getActiveCol();
                }
                else
                {
                    current_column = sheet.getSelection().getArea(0).firstCol;
                }

                if ( current_column == currentColumn )
                {
                    currentColumn++;
                    colSizes.add(new Integer(colTotal));
                    return colTotal;
                }
                else
                {
                    currentColumn++;
                }
            }
            else
            {
                // Unlike rows, colTotal includes the column that passed pageWidth. With 40-wide
                // columns and width 100 it returns 120, with currentColumn at startColumn + 3.
                colTotal = colTotal + sheet.getLayoutInfo().getColumnWidth(currentColumn++);
            }
        }

        colSizes.add(new Integer(colTotal));

        return colTotal;
    }

    public final void setStartRow(int startRow, CVSheet sheet)
    {
        this.startRow = startRow;
        // Mirrors the start row into the sheet's view model as well as this calculator.
        sheet.viewModel.startRow = startRow;
    }

    public final void setStartColumn(int startColumn, CVSheet sheet)
    {
        this.startColumn = startColumn;
        sheet.viewModel.startColumn = startColumn;
    }
}
