package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.WorkbookLoader;
import com.tf.spreadsheet.doc.formula.ErrorValue;

/**
 * A dispatcher class for complex functions. It walks the cells of a range
 * parameter and passes them to a {@link ValueSink}.
 * 
 */
public final class FunctionDispatcher {
   
   /**
    * Evaluates the function for the given range and delegates the results to the
    * given sink.
    * 
    * @param book
    *            contained book
    * @param sheetIndex
    *            sheet no
    * @param parameter
    *            range parameter; an ErrorValue is rejected
    * @param callback
    *            call back to get result value one by one
    * @throws FunctionException if the parameter is an ErrorValue or the
    *            callback fails
    */
   public static void evaluateFunction(Spreadsheet book, int sheetIndex, CellRange parameter,
         ValueSink callback)
         throws FunctionException { 
      // An error value is rejected before any book or sheet lookup.
      if(parameter instanceof ErrorValue) {
         throw new FunctionException((byte)3);
      }
      WorkbookLoader loader = book.sheetTable;
      ExternalRangeTable cellTable = book.cellTable;
      int lastSheetIndex = sheetIndex;
      ReferenceTable tablePointer = null;
      // A RangeRef's tag selects an external sheet range. That range replaces the book and the
      // sheet span (firstTab..lastTab). Other ranges read only the given sheet of the current
      // book.
      if(parameter instanceof RangeRef) {
         short tag = ((RangeRef)parameter).getTag();
         ExternalSheetRange esr = (ExternalSheetRange)book.cellTable.get(tag);
         tablePointer = (ReferenceTable)loader.get(esr.supBookIndex);
         sheetIndex = esr.firstTab;
         lastSheetIndex = esr.lastTab;
         // When grow reports true, the "Integer loadSupbook" option decides loading. 0 or less
         // sets book to null, 1 passes true, and higher values pass false.
         if(cellTable.grow(tag)) {
            int loadStrategy = 
               book.getChartHandler().getIntProperty("Integer loadSupbook", 0);
            // load the external book on demand
            book = loadStrategy > 0
                  ? loader.loadBook(tablePointer, esr.supBookIndex, loadStrategy <= 1)
                  : null;
         }
      }
      else {
         tablePointer = (ReferenceTable)loader.get(loader.countSheets());
      }
      // True only when a single sheet is spanned. It is passed with every cell so the sink can
      // tell multi-sheet ranges apart.
      boolean singular = (sheetIndex == lastSheetIndex);
      for(int i = sheetIndex; i <= lastSheetIndex; i++) {
         RowBlockStore sheet = loader.readCellData(tablePointer, book, i,
               parameter);
         // Sheets without a store are skipped without error.
         if(sheet == null) {
            continue;
         }
         // Walks only the parameter's rectangle and only cells of the sink's result type.
         RunIterator iterator = sheet.createRunIterator(callback.getResultType(),
               parameter.firstRow, parameter.firstCol, parameter.lastRow, parameter.lastCol);
         while(iterator.advance()){
            Cell cell = iterator.styleCursor.current();
            callback.addResult(singular, cell);
         }
      }

   }

}
