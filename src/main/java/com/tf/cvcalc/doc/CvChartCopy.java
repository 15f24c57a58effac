/*
 * Chart data tied to a spreadsheet sheet, whose category values are read through a
 * RangeValueReader built on that sheet's book. newInstance keeps the same drawing host and sheet.
 * Cloning shares the sheet when the drawing host is itself a sheet. Otherwise it appends a new
 * sheet to the book and fills it with cloned copies of every source row, so the clone's chart data
 * lives on its own sheet.
 */
package com.tf.cvcalc.doc;

import com.tf.common.openxml.types.Relationship;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.BlockRangeIterator;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.RowBlockStore;

/**
 * <p>
 * It is a ChartData class for cv.
 * </p>
 */
public final class CvChartCopy extends ChartData implements CopyableChart {

    // sheet whose data the chart uses
    public com.tf.spreadsheet.doc.Sheet sheet;

    public long sequenceId;

    public Relationship dataSource;

    public CvChartCopy(DrawingContainer drawingContainer, 
            com.tf.spreadsheet.doc.Sheet sheet) {
        super(drawingContainer);
        this.sheet = sheet;
        // creates a RangeValueReader on the sheet's book
        categories = new RangeValueReader(sheet.getBook());
    }
    
    public CvChartCopy(com.tf.spreadsheet.doc.Sheet sheet) {
        this(sheet, sheet);
    }

    @Override
    public final ChartData newInstance() {
        return new CvChartCopy(drawingHost, sheet);
    }

    @Override
    public final Object clone() {
        // Clones hosted on a sheet keep pointing at the same data sheet.
        CvChartCopy o = (CvChartCopy) super.clone();

        if (drawingHost instanceof com.tf.spreadsheet.doc.Sheet) {
            o.sheet = sheet;
        } else {
            com.tf.spreadsheet.doc.Spreadsheet book = sheet.getBook();

            // The new sheet goes at the end: a book with 3 sheets inserts index 3, named with the
            // sheet prefix plus "4".
            int sheetIdx = book.getSheetCount();
            book.insertSheet(sheetIdx, com.tf.spreadsheet.doc.Sheet.sheetNamePrefix + (sheetIdx + 1));
            
            o.sheet = book.getSheetAt(sheetIdx);
            
            // Rows are cloned into a temporary store, then cloned again into the new sheet, so the
            // new sheet and the store never share a Row object.
            RowBlockStore mSourceCells = new RowBlockStore();
            BlockRangeIterator iter = sheet.getCellIterator();
             
            while(iter.advance()) {
                mSourceCells.setRow(iter.getPosition(), (Row)iter.currentCell.clone());
            }
            
            // The loop visits every index from the source's first to last row, and indexes with no
            // stored row are set to null.
            for (int i=sheet.getFirstRow(), end=sheet.getLastRow(); i<=end; ++i) {
                Row cell = mSourceCells.getRow(i);
                o.sheet.setRow(i, cell == null ? null : (Row)cell.clone());
            }
        }
        return o;
    }
}
