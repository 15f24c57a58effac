/*
 * Implements WEEKDAY, which returns a day-of-week number for a serial date. evaluate evaluates the
 * serial and an optional return type, which defaults to 1, through the cached SingleValueFunction.
 * It rejects an invalid serial or a return type outside 1 to 3 with error code 5.
 * SerialDateUtil.getWeekday gives a column index, and the row of weekdayTable for the return type
 * supplies the result.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class WEEKDAY extends BaseFunction {
   private static final int[] argTypes;
   // rows: return types 1..3, columns: weekday index from the serial date
   private static final int[][] weekdayTable;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int ptg, int formulaRow, int formulaColumn, int scope, int formulaIndex, byte depth, boolean isTable) {
      double serial;
      Object ret;
      try {
         SingleValueFunction func = BaseFunction.getCacheC(sheet);
         func.setArgs(ptg, formulaRow, formulaColumn);
         serial = func.evaluateValue(params[0]);
         int returnType = 1;
         // The second argument is read only when it is present, and its value goes through
         // BaseFunction.toInt.
         if (params.length > 1) {
            returnType = BaseFunction.toInt(Double.valueOf(func.evaluateValue(params[1])));
         }

         boolean is1904 = sheet.getThemeSet().isDate1904();
         double date = serial;
         // The serial is checked before the return type, so a bad serial with a bad type still
         // gives code 5.
         if (!SerialDateUtil.isValidSerial(is1904, serial)) {
            throw new FunctionException((byte)5);
         }

         if (returnType > 3 || returnType <= 0) {
            throw new FunctionException((byte)5);
         }

         int weekday = SerialDateUtil.getWeekday(is1904, date);
         // Return types are 1-based, so row 1 of the function is index 0 of the table.
         int row = returnType;
         // An index from getWeekday outside 0 to 6 would throw an index exception, which is logged
         // as a generic error.
         double value = (double)weekdayTable[row - 1][weekday];
         ret = new Double(value);
      } catch (FunctionException e) {
         ret = new FormulaError(e.m_error);
      } catch (Throwable e) {
         ret = ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
      }

      return ret;
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   public WEEKDAY() {
      super.resultType = 1;
      super.argIndex = 6;
      super.flags = 1;
   }

   static {
      argTypes = new int[]{1, 1};
      // For weekday index k, type 1 gives k+1, type 2 gives 7 for k=0 and k otherwise, and type 3
      // gives 6 for k=0 and k-1 otherwise. For example, index 1 gives 2, 1 and 0.
      weekdayTable = new int[][]{{1, 2, 3, 4, 5, 6, 7}, {7, 1, 2, 3, 4, 5, 6}, {6, 0, 1, 2, 3, 4, 5}};
   }
}
