/*
 * Counts blank cells in one range, or in each visible area of a multi-area region. Each area is
 * resolved to its sheet and passed to countBlankCells. A RangeRef is resolved through
 * FormulaUtils.lookupArea, any other range through the sheet at sheetIndex. An argument that is
 * not a CellRange, or is an ErrorValue, yields error 3.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.StringRefToken;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COUNTBLANK extends BaseFunction {
   private static final int[] argTypes = new int[]{3};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      int count = 0;
      try {
         Object value = args[0];
         if (value instanceof CellRegion) {
            AreaList areas = (CellRegion)value;

            // Per-area counts are summed, so a blank cell shared by overlapping areas is counted
            // once for each area.
            for(int index = 0; index < areas.getCountVisible(); ++index) {
               Sheet sheet = resolveReference(book, areas.getArea(index), sheetIndex);
               count += this.countBlankCells(sheet, areas.getArea(index));
            }
         } else {
            if (!(value instanceof CellRange) || value instanceof ErrorValue) {
               return new FormulaError((byte)3);
            }

            CellRange range = (CellRange)value;
            Sheet sheet = resolveReference(book, range, sheetIndex);
            count = this.countBlankCells(sheet, range);
         }

         return new Double((double)count);
      } catch (FunctionException e) {
         return new FormulaError(e.m_error);
      } catch (Throwable e) {
         TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
         return new FormulaError((byte)2);
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }

   @Override
   public final boolean isArray() {
      return true;
   }

   public COUNTBLANK() {
      this.resultType = 1;
      this.argIndex = 39;
      this.flags = 26;
   }

   /**
    * Splits the range into rows above the sheet's first cell row, rows within
    * firstCellPosition..lastCellPosition, and rows below it. The outer parts count wholly as blank
    * by area, and only the middle is read cell by cell. Example: with a sheet row span of 5..10
    * and a range of rows 2..12 over 3 columns, rows 2..4 give 9 and rows 11..12 give 6. Rows 5..10
    * are then checked one cell at a time.
    */
   private int countBlankCells(Sheet sheet, CellRange range) {
      // rows before the sheet's start row hold no cells and count as blank
      CellRange above = null;
      if (range.firstRow < sheet.firstCellPosition()) {
         if (range.lastRow < sheet.firstCellPosition()) {
            // The whole range lies above the first row.
            above = range.copy();
         } else {
            // The range crosses the first row, so the part above ends one row before it.
            above = new CellRange(true, range.firstRow, true, range.firstCol, true, sheet.firstCellPosition() - 1, true, range.lastCol);
         }
      }

      int aboveCount;
      if (above == null) {
         aboveCount = 0;
      } else {
         int cols = above.getColCount();
         // Area count: rows times columns.
         aboveCount = above.getRowCount() * cols;
      }

      // part of the range within the sheet's row span, checked cell by cell
      CellRange inside = null;
      if (range.firstRow < sheet.firstCellPosition()) {
         if (range.lastRow >= sheet.firstCellPosition()) {
            // Starts above the span: if it ends within the span, clip only the top; otherwise it
            // runs past the end too and is clipped at both ends.
            if (sheet.firstCellPosition() <= range.lastRow && range.lastRow <= sheet.lastCellPosition()) {
               inside = new CellRange(true, sheet.firstCellPosition(), true, range.firstCol, true, range.lastRow, true, range.lastCol);
            } else {
               inside = new CellRange(true, sheet.firstCellPosition(), true, range.firstCol, true, sheet.lastCellPosition(), true, range.lastCol);
            }
         }
      } else if (sheet.firstCellPosition() <= range.firstRow && range.firstRow <= sheet.lastCellPosition()) {
         // Starts within the span: keep it whole, or clip its bottom at the last row.
         if (range.lastRow <= sheet.lastCellPosition()) {
            inside = range.copy();
         } else {
            inside = new CellRange(true, range.firstRow, true, range.firstCol, true, sheet.lastCellPosition(), true, range.lastCol);
         }
      }

      int insideCount = 0;
      if (inside != null) {
         for(int rowIndex = inside.firstRow; rowIndex <= inside.lastRow; ++rowIndex) {
            for(int colIndex = inside.firstCol; colIndex <= inside.lastCol; ++colIndex) {
               Cell cell = sheet.getCell(rowIndex, colIndex);
               // an absent cell counts as blank, as the absent rows above and below do
               if (!cell.isBlank() && !cell.isNull() && !cell.isError()) {
                  Spreadsheet book = sheet.getBook();
                  char[] chars;
                  // a text cell holding only an apostrophe counts as blank
                  if (cell.getType() != 2 || !(cell instanceof StringRefToken)
                        || (chars = ((StringRefToken)cell).getText(book).toCharArray()).length != 1 || '\'' != chars[0]) {
                     // A filled, non-error, non-formula cell that is not a lone apostrophe is not
                     // blank.
                     if (!cell.isFormula()) {
                        continue;
                     }

                     // formulas without a value or with an empty text result count as blank
                     short type = cell.getType();
                     // Formulas of type 0 or -1, or of type 2 with null or empty text, fall
                     // through to the count.
                     if (type != 0 && type != -1
                           && (type != 2 || cell.getText(sheet.getBook()) != null && !cell.getText(sheet.getBook()).equals(""))) {
                        continue;
                     }
                  }
               }

               // Reached for blank, null and error cells, lone-apostrophe texts and the formulas
               // that passed the check above.
               ++insideCount;
            }
         }
      }

      // rows after the sheet's end row hold no cells and count as blank
      CellRange below = null;
      // Added when the range extends past the end row. A range lying wholly below the end row is
      // taken whole.
      if (range.firstRow <= sheet.lastCellPosition() && range.lastRow > sheet.lastCellPosition()) {
         // The part below starts one row after the sheet's last cell row.
         below = new CellRange(true, sheet.lastCellPosition() + 1, true, range.firstCol, true, range.lastRow, true, range.lastCol);
      } else if (range.firstRow > sheet.lastCellPosition()) {
         below = range.copy();
      }

      int belowCount = 0;
      if (below != null) {
         int cols = below.getColCount();
         belowCount = below.getRowCount() * cols;
      }

      // The three parts never overlap, so their sum counts each cell of the range at most once.
      return aboveCount + insideCount + belowCount;
   }

   private static Sheet resolveReference(Spreadsheet book, CellRange range, int sheetIndex) throws FunctionException {
      // A RangeRef names its own sheet through its tag; other ranges use the formula's sheet.
      return range instanceof RangeRef ? FormulaUtils.lookupArea(book, ((RangeRef)range).getTag(), range) : book.getSheetAt(sheetIndex);
   }
}
