/*
 * Adds up the numbers in a sum range whose paired cells in a criteria range pass a criterion.
 * evaluate strips any leading comparison operator from a text criterion and turns the rest into a
 * number, boolean or text with parseCriterion. It then hands off to the sumBy* walker chosen by
 * that value's runtime type, or to sumNumericRange when nothing is left of the criterion. Each
 * walker resolves both ranges to sheets with resolveSheetIndex and clamps the last row to the
 * sheet's last cell position. It then pairs every criteria cell with the sum cell at the same
 * offset from the sum range's top-left corner. Failures come back as FormulaError values rather
 * than exceptions.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.TextUtils;

public class SUMIF extends BaseFunction {
   /**
    * getArgKinds hands out this array instance itself, so a caller that modified it would change
    * it for every SUMIF.
    */
   private static final int[] argTypes = new int[]{3, 1, 3};

   public SUMIF() {
      super();
      this.resultType = 1;
      this.argIndex = 51;
      this.flags = 30;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   /**
    * Returns a Double total or a FormulaError and lets no exception escape: a FunctionException
    * keeps its own code, and any other Throwable is logged and mapped to code 2.
    */
   @Override
   public final Object evaluate(Spreadsheet wb, Object[] jargs, int sheetIndex, int row, int col, int minArgCount, int maxArgCount, byte type, boolean isArrayFormula) {
      CellRange range;
      try {
         Object coparisonObj;
         int comp;
         // A first argument that is not a CellRange falls through to the code-2 error at the end
         // of the try block.
         if(jargs[0] instanceof CellRange) {
            if(jargs[0] instanceof ErrorValue) {
               return new FormulaError((byte)3);
            }

            range = (CellRange)jargs[0];
            coparisonObj = jargs[1];
            CellRange sumRange;
            // With only two arguments the criteria range doubles as the sum range, so
            // SUMIF(A1:A5,">0") adds the matching criteria cells themselves.
            if(jargs.length == 3) {
               if(!(jargs[2] instanceof CellRange)) {
                  return new FormulaError((byte)2);
               }

               if(jargs[2] instanceof ErrorValue) {
                  return new FormulaError((byte)3);
               }

               sumRange = (CellRange)jargs[2];
            } else {
               sumRange = range;
            }

            // Only parseCriterion uses this flag, passing it on to the workbook's date parser.
            boolean localeAware = wb.getThemeSet().isDate1904();
            // 0: =, 1: >, 2: <, 3: >=, 4: <=, 5: <>
            int comparison = 0;
            // Criteria that are not text, such as a number or boolean taken straight from a cell,
            // skip operator parsing and keep comparison 0.
            if(coparisonObj instanceof String) {
               if(((String)coparisonObj).length() != 0) {
                  // Position of the first character in "=><": 0 for '=', 1 for '>', 2 for '<', -1
                  // otherwise, which lines up with the comparison codes for =, > and <.
                  int opStr = "=><".indexOf(String.valueOf(((String)coparisonObj).charAt(0)));
                  if(opStr == 0) {
                     coparisonObj = ((String)coparisonObj).substring(1);
                     comparison = opStr;
                  } else if(opStr == 2 || opStr == 1) {
                     // A second '=' forms the two-character operators: "<=10" becomes "10" with
                     // code 4 and ">=10" becomes "10" with code 3. A second '>' gives code 5, so
                     // "<>5" becomes "5".
                     int nextOp = ((String)coparisonObj).length() > 1 ? "=><".indexOf(String.valueOf(((String)coparisonObj).charAt(1))) : -1;
                     if(nextOp == 0) {
                        coparisonObj = ((String)coparisonObj).substring(2);
                        if(opStr == 2) {
                           comparison = 4;
                        } else if(opStr == 1) {
                           comparison = 3;
                        }
                     } else if(nextOp == 1) {
                        coparisonObj = ((String)coparisonObj).substring(2);
                        comparison = 5;
                     } else {
                        // Single-character operator only: ">3" leaves "3" with code 1.
                        coparisonObj = ((String)coparisonObj).substring(1);
                        comparison = opStr;
                     }
                  }
               } else {
                  // An empty text criterion stays "" so the check below routes it to
                  // sumNumericRange.
                  coparisonObj = "";
               }
            }

            double sum;
            // A criterion that is empty after stripping also lands here, so "=" or ">" on its own
            // takes this path and its comparison code is not used.
            if(coparisonObj instanceof String && ((String)coparisonObj).equals("")) {
               sum = this.sumNumericRange(wb, sheetIndex, range, sumRange);
            } else {
               if(coparisonObj instanceof String) {
                  // Only text is parsed; a number, boolean or error given directly keeps its type.
                  coparisonObj = this.parseCriterion(wb, localeAware, (String)coparisonObj);
               }

               // Dispatch follows the criterion's runtime type; anything else, null included,
               // gives a total of 0.
               if(coparisonObj instanceof Number) {
                  sum = this.sumByNumber(wb, sheetIndex, range, sumRange, ((Number)coparisonObj).doubleValue(), comparison);
               } else if(coparisonObj instanceof Boolean) {
                  sum = this.sumByBoolean(wb, sheetIndex, range, sumRange, ((Boolean)coparisonObj).booleanValue(), comparison);
               } else if(coparisonObj instanceof String) {
                  sum = this.sumByText(wb, sheetIndex, range, sumRange, (String)coparisonObj, comparison);
               } else if(coparisonObj instanceof ErrorValue) {
                  sum = this.sumByType(wb, sheetIndex, range, sumRange, ((ErrorValue)coparisonObj).getErrorCode(), comparison);
               } else {
                  sum = 0.0D;
               }

               // A total that overflows, such as two values near Double.MAX_VALUE adding up to
               // infinity, is reported as error code 5 instead of a number. The empty-criterion
               // path does not make this check.
               if(Double.isInfinite(sum) || Double.isNaN(sum)) {
                  throw new FunctionException((byte)5);
               }
            }

            return new Double(sum);
         }

         comp = 2;
         return new FormulaError((byte)comp);
      } catch (FunctionException ex) {
         return new FormulaError(ex.m_error);
      } catch (Throwable ex) {
         return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte)2);
      }
   }

   /**
    * Walks the criteria range on its own sheet. For each empty criteria cell it adds the numeric
    * cell at the same offset in the sum range, as Excel's "" criterion does.
    */
   private double sumNumericRange(Spreadsheet workbook, int sheetIndex, CellRange criteria, CellRange r2) throws FunctionException {
      // Sheet of the criteria range, or -1 when resolveSheetIndex finds no single sheet for it.
      int i = resolveSheetIndex(sheetIndex, criteria);
      Sheet sheet = workbook.getSheetAt(i);
      int row = criteria.firstRow;
      int lastRow = criteria.lastRow;
      int firstCol = criteria.firstCol;
      // Rows past sheet.lastCellPosition() are never visited, however far down the range reaches.
      int val = sheet.lastCellPosition();
      if(lastRow > val) {
         lastRow = val;
      }

      int sheetIndexForR2 = resolveSheetIndex(sheetIndex, r2);
      if(i != -1 && sheetIndexForR2 != -1) {
         int maxCol = criteria.lastCol;
         Sheet sheet2 = workbook.getSheetAt(sheetIndexForR2);
         double sum = 0.0D;

         for(; row <= lastRow; ++row) {
            // Rows with no Row object are skipped. Columns stop at whichever comes first, the
            // range's last column or the row's own last column.
            Row rowCells = sheet.getRow(row);
            if(rowCells != null) {
               int lastCol = Math.min(maxCol, rowCells.getLastColumn());

               for(int column = firstCol; column <= lastCol; ++column) {
                  // The sum cell sits at the same row and column offset from r2's top-left corner.
                  // It is added when isCellHidden is true for the criteria cell and the sum cell
                  // is numeric. For example, with criteria starting at (1,0) and r2 at (1,2),
                  // criteria cell (3,0) pairs with sum cell (3,2).
                  if(sheet.isCellHidden(row, column) && sheet2.getCell(row - criteria.firstRow + r2.firstRow, column - firstCol + r2.firstCol).isNumeric()) {
                     sum = (Double)sheet2.getCellObject(row - criteria.firstRow + r2.firstRow, column - firstCol + r2.firstCol) + sum;
                  }
               }
            }
         }

         return sum;
      } else {
         throw new FunctionException((byte)2);
      }
   }

   /**
    * type is the code taken from an ErrorValue criterion; a criteria cell matches when it is an
    * error whose code byte equals it.
    */
   private double sumByType(Spreadsheet workbook, int sheetIndex, CellRange criteria, CellRange r2, byte type, int comparison) throws FunctionException {
      int i = resolveSheetIndex(sheetIndex, criteria);
      RowBlockStore sheet = workbook.getSheetAt(i);
      int macherCellRow = criteria.firstRow;
      int row = criteria.lastRow;
      int column = criteria.firstCol;
      int val = sheet.lastCellPosition();
      if(row > val) {
         row = val;
      }

      int sheetIndexForR2 = resolveSheetIndex(sheetIndex, r2);
      int sumCellRow = r2.firstRow;
      int sumCellCol = r2.firstCol;
      if(i == -1 || sheetIndexForR2 == -1) {
         throw new FunctionException((byte)2);
      } else {
         int maxCol = criteria.lastCol;
         RowBlockStore sheet2 = workbook.getSheetAt(sheetIndexForR2);
         double sum = 0.0D;
         int curRow = macherCellRow;

         while(curRow <= row) {
            Row rowCells = sheet.getRow(curRow);
            if(rowCells != null) {
               int maxRow = Math.min(maxCol, (int)rowCells.getLastColumn());

               for(val = column; val <= maxRow; ++val) {
                  Cell curCell = sheet.getCellStyle(curRow, val);
                  // Only r2's first row and column are read, so the sum range's own size never
                  // limits which cells get paired.
                  Cell sumCell = sheet2.getCellStyle(curRow - macherCellRow + sumCellRow, val - column + sumCellCol);
                  // error criteria only support the equality comparison
                  if(curCell.isError() && sumCell.isNumeric() && comparison == 0 && curCell.getByte() == type) {
                     sum += sumCell.getNumber();
                  }
               }
            }

            ++curRow;
         }

         return sum;
      }
   }

   /**
    * Numeric criteria cells are compared with num by the comparison code, while text, boolean and
    * error cells never match, not even for code 5. With ">=10", cells holding 10 and 12 pass and
    * 9.5 does not.
    */
   private double sumByNumber(Spreadsheet workbook, int sheetIndex, CellRange criteria, CellRange r2, double num, int comparison) throws FunctionException {
      int i = resolveSheetIndex(sheetIndex, criteria);
      RowBlockStore sheet = workbook.getSheetAt(i);
      int row = criteria.firstRow;
      int macherCellRow = criteria.lastRow;
      int firstCol = criteria.firstCol;
      int macherCellCol = sheet.lastCellPosition();
      if(macherCellRow > macherCellCol) {
         macherCellRow = macherCellCol;
      }

      int sheetIndexForR2 = resolveSheetIndex(sheetIndex, r2);
      int sumCellRow = r2.firstRow;
      int sumCellCol = r2.firstCol;
      if(i == -1 || sheetIndexForR2 == -1) {
         throw new FunctionException((byte)2);
      } else {
         int maxCol = criteria.lastCol;
         RowBlockStore sheet2 = workbook.getSheetAt(sheetIndexForR2);
         double sum = 0.0D;
         int curRow = row;

         while(curRow <= macherCellRow) {
            Row rowCells = sheet.getRow(curRow);
            if(rowCells != null) {
               int maxRow = Math.min(maxCol, (int)rowCells.getLastColumn());

               for(macherCellCol = firstCol; macherCellCol <= maxRow; ++macherCellCol) {
                  Cell macherCell = sheet.getCellStyle(curRow, macherCellCol);
                  Cell sumCell = sheet2.getCellStyle(curRow - row + sumCellRow, macherCellCol - firstCol + sumCellCol);
                  // Both cells must be numeric; a matching criteria cell whose sum cell holds text
                  // adds nothing.
                  if(macherCell.isNumeric() && sumCell.isNumeric()) {
                     double cellNum = ((Double)macherCell.getValue(workbook)).doubleValue();
                     if(comparison == 0 && cellNum == num || comparison == 1 && cellNum > num || comparison == 2 && cellNum < num || comparison == 3 && cellNum >= num || comparison == 4 && cellNum <= num || comparison == 5 && cellNum != num) {
                        sum += sumCell.getNumber();
                     }
                  }
               }
            }

            ++curRow;
         }

         return sum;
      }
   }

   /**
    * Compares criteria cells by their display string, and only cells for which isText is true are
    * considered.
    */
   private double sumByText(Spreadsheet workbook, int sheetIndex, CellRange criteria, CellRange r2, String text, int comparison) throws FunctionException {
      int i = resolveSheetIndex(sheetIndex, criteria);
      RowBlockStore sheet = workbook.getSheetAt(i);
      int row = criteria.firstRow;
      int macherCellRow = criteria.lastRow;
      int firstCol = criteria.firstCol;
      int macherCellCol = sheet.lastCellPosition();
      if(macherCellRow > macherCellCol) {
         macherCellRow = macherCellCol;
      }

      int sheetIndexForR2 = resolveSheetIndex(sheetIndex, r2);
      int sumCellRow = r2.firstRow;
      int sumCellCol = r2.firstCol;
      if(i == -1 || sheetIndexForR2 == -1) {
         throw new FunctionException((byte)2);
      } else {
         int maxCol = criteria.lastCol;
         RowBlockStore sheet2 = workbook.getSheetAt(sheetIndexForR2);
         double sum = 0.0D;
         int curRow = row;

         while(curRow <= macherCellRow) {
            Row rowCells = sheet.getRow(curRow);
            if(rowCells != null) {
               int maxRow = Math.min(maxCol, (int)rowCells.getLastColumn());

               for(int macherCellCol2 = firstCol; macherCellCol2 <= maxRow; ++macherCellCol2) {
                  Cell macherCell = sheet.getCellStyle(curRow, macherCellCol2);
                  Cell sumCell = sheet2.getCellStyle(curRow - row + sumCellRow, macherCellCol2 - firstCol + sumCellCol);
                  if(macherCell.isText() && sumCell.isNumeric()) {
                     String macherCellString = macherCell.getDisplayString(workbook);
                     // Code 0 uses wildcard matching, the ordering codes use String.compareTo, a
                     // case-sensitive comparison of UTF-16 code units, and code 5 uses exact
                     // equals. So "<>ab*" treats '*' literally and still counts a cell showing
                     // "abc".
                     if(comparison == 0 && TextUtils.matchesWildcard(macherCellString, text, true) || comparison == 1 && macherCellString.compareTo(text) > 0 || comparison == 2 && macherCellString.compareTo(text) < 0 || comparison == 3 && macherCellString.compareTo(text) >= 0 || comparison == 4 && macherCellString.compareTo(text) <= 0 || comparison == 5 && !macherCellString.equals(text)) {
                        sum += sumCell.getNumber();
                     }
                  }
               }
            }

            ++curRow;
         }

         return sum;
      }
   }

   /**
    * FALSE ranks below TRUE. With criterion FALSE, code 1 matches only TRUE cells, code 3 matches
    * both, and code 4 matches only FALSE cells.
    */
   private double sumByBoolean(Spreadsheet workbook, int sheetIndex, CellRange criteria, CellRange r2, boolean booleanValue, int comparison) throws FunctionException {
      int i = resolveSheetIndex(sheetIndex, criteria);
      RowBlockStore sheet = workbook.getSheetAt(i);
      int row = criteria.firstRow;
      int macherCellRow = criteria.lastRow;
      int firstCol = criteria.firstCol;
      int macherCellCol = sheet.lastCellPosition();
      if(macherCellRow > macherCellCol) {
         macherCellRow = macherCellCol;
      }

      int sheetIndexForR2 = resolveSheetIndex(sheetIndex, r2);
      int sumCellRow = r2.firstRow;
      int sumCellCol = r2.firstCol;
      if(i == -1 || sheetIndexForR2 == -1) {
         throw new FunctionException((byte)2);
      } else {
         int maxCol = criteria.lastCol;
         RowBlockStore sheet2 = workbook.getSheetAt(sheetIndexForR2);
         double sum = 0.0D;
         int curRow = row;

         while(curRow <= macherCellRow) {
            Row rowCells = sheet.getRow(curRow);
            if(rowCells != null) {
               int maxRow = Math.min(maxCol, (int)rowCells.getLastColumn());

               for(macherCellCol = firstCol; macherCellCol <= maxRow; ++macherCellCol) {
                  Cell macherCell = sheet.getCellStyle(curRow, macherCellCol);
                  Cell sumCell = sheet2.getCellStyle(curRow - row + sumCellRow, macherCellCol - firstCol + sumCellCol);
                  if(macherCell.isBoolean() && sumCell.isNumeric()) {
                     boolean cellBool = Boolean.TRUE.equals(macherCell.getValue(workbook));
                     // Codes 0 and 1 are tested here and codes 2 to 5 in the next branch; both
                     // branches add the same sum cell.
                     if(comparison == 0 && cellBool == booleanValue || comparison == 1 && cellBool && !booleanValue) {
                        sum += sumCell.getNumber();
                     } else if(comparison == 2 && !cellBool && booleanValue || comparison == 3 && (cellBool || !booleanValue) || comparison == 4 && (!cellBool || booleanValue) || comparison == 5 && cellBool != booleanValue) {
                        sum += sumCell.getNumber();
                     }
                  }
               }
            }

            ++curRow;
         }

         return sum;
      }
   }

   // Returns -1 when the reference spans more than one sheet.
   private static int resolveSheetIndex(int curSheetIndex, CellRange cells) {
      // A plain CellRange keeps the current sheet index; a RangeRef supplies its own index in
      // ref.row, accepted only when ref.col holds the same value.
      int index = curSheetIndex;
      if(cells instanceof RangeRef) {
         RangeRef ref = (RangeRef)cells;
         index = ref.row;
         if(index != ref.col) {
            index = -1;
         }
      }

      return index;
   }

   /**
    * Turns criterion text into a Double if possible, otherwise a Boolean, otherwise returns the
    * unchanged String.
    */
   private Object parseCriterion(Spreadsheet workbook, boolean curLocale, String criteria) {
      char[] chars = criteria.toCharArray();
      int i = 0;

      while(true) {
         if(i < chars.length) {
            char c;
            // Characters 48 to 57 are the digits '0' to '9'.
            if((c = chars[i]) > 47 && c < 58) {
               ++i;
               continue;
            }

            // Also allowed when the text has more than one character: '$', '-', '+', ',', '.',
            // 'E', 'e' and backslash. A lone "-" or "." therefore stays text.
            if(chars.length > 1 && (c == 36 || c == 45 || c == 43 || c == 44 || c == 46 || c == 69 || c == 101 || c == 92)) {
               ++i;
               continue;
            }

            // i doubles as the result flag: 0 means some character ruled out a number.
            i = 0;
            break;
         }

         // Reached only when every character passed the scan, so 1 marks the text as worth
         // parsing.
         i = 1;
         break;
      }

      if(i != 0) {
         try {
            // "12" and "1e3" parse here, while "1,000" or "$5" throw and get a second chance with
            // the date parser.
            return new Double(criteria);
         } catch (Exception ex) {
            try {
               // If the date parser throws too, the text falls through to the boolean check below.
               double value = workbook.formatCollection.parseDate(criteria, curLocale);
               return new Double(value);
            } catch (Exception ignored) {
               ;
            }
         }
      }

      try {
         // Case-insensitive match against the localized TRUE and FALSE words. Any other text, or
         // an exception from the lookup, leaves the criterion as the original String.
         return criteria.equalsIgnoreCase(LogicalValues.localizedTrue())?Boolean.TRUE:(criteria.equalsIgnoreCase(LogicalValues.localizedFalse())?Boolean.FALSE:criteria);
      } catch (Exception ex) {
         return criteria;
      }
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }
}
