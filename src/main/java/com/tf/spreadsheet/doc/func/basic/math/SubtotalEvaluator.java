/*
 * Builds the arguments a subtotal evaluation iterates over: each range on the given sheet becomes
 * one or more parts of a CompositeValue, and one NumericMapper turns each cell into a number. When
 * isAggregateFunction is false, hidden rows are cut out by splitting each range into runs of
 * visible rows; otherwise each range is taken whole. The mapper throws a FunctionException for
 * error cells and a SkipException for numeric formula cells flagged as encryption records.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.CompositeValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.EvaluatorFactory;
import com.tf.spreadsheet.doc.formula.FormulaContentDetector;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.FunctionException;

public final class SubtotalEvaluator implements EvaluatorFactory {
   final SUBTOTAL subtotal;

   public SubtotalEvaluator(SUBTOTAL subtotal) {
      super();
      this.subtotal = subtotal;
   }

   @Override
   public final ArgIterator evaluate(final Spreadsheet workbook, int sheetIndex, CellRange[] ranges, final boolean isAllValue, boolean isAggregateFunction) {
      CompositeValue result = new CompositeValue();
      NumericMapper valueFunction = new NumericMapper() {
         @Override
         public final double map(Object dataValue) {
            try {
               // dataValue must be a Cell; any other object fails this cast, and the
               // ClassCastException leaves map unchanged.
               Cell cellValue = (Cell)dataValue;
               if(cellValue.isError()) {
                  throw new FunctionException(FormulaError.toErrorCode(cellValue.getByte()));
               } else {
                  if(cellValue.isNumeric()) {
                     // A numeric formula cell whose stored bytes are detected as an encryption
                     // record is skipped rather than counted.
                     if(cellValue.isFormula() && FormulaContentDetector.isEncryptionRecord(workbook, ((CellValue)cellValue).getBytes())) {
                        throw SkipException.INSTANCE;
                     }

                     if(!isAllValue && cellValue.isError()) {
                        throw SkipException.INSTANCE;
                     }
                  }

                  return cellValue.getNumber();
               }
            } catch (Throwable thrown) {
               // Every Throwable, SkipException and FunctionException included, leaves map with
               // its original type.
               throw rethrowUnchecked(thrown);
            }
         }

         // Lets the checked FunctionException pass through a method that does not declare it.
         @SuppressWarnings("unchecked")
         private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T)thrown;
         }
      };
      Sheet sheet = workbook.getSheetAt(sheetIndex);

      for(int i = 0; i < ranges.length; ++i) {
         if(!isAggregateFunction) {
            // Hidden rows are left out: each run of visible rows becomes a part of its own.
            int first = ranges[i].firstRow;
            // The loop runs one row past lastRow so the last visible run is flushed. For rows 2 to
            // 6 with row 4 hidden, parts 2 to 3 and 5 to 6 are added; a hidden first row just
            // starts the run one row later.
            for(int row = first; row <= ranges[i].lastRow + 1; ++row) {
               if(row > ranges[i].lastRow || sheet.isRowHidden(row)) {
                  // Prevents empty parts, for example between two adjacent hidden rows.
                  if(row > first) {
                     ArgumentValue visible = new ArgumentValue(sheet, new CellRange(first, ranges[i].firstCol, row - 1, ranges[i].lastCol));
                     visible.function = valueFunction;
                     result.addPart(visible.getSlice(true));
                  }
                  first = row + 1;
               }
            }
            continue;
         }
         ArgumentValue range = new ArgumentValue(sheet, ranges[i]);
         range.function = valueFunction;
         result.addPart(range.getSlice(true));
      }

      result.setEvaluator(valueFunction);
      result.setReversed(true);
      return result;
   }
}
