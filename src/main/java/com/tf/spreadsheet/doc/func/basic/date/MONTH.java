/*
 * Implements MONTH, which returns the month number of a date. The single argument is converted to
 * a number with NumberConversions.toNumber under the workbook's date system, and then monthOf asks
 * SerialDateUtil for the month. Failures become a FormulaError, and anything other than a
 * FunctionException is logged as well.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MONTH extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int row, int column, int depth, int formulaRow, int formulaColumn, byte depth2, boolean isTable) {
      Object ret;
      try {
         boolean is1904 = sheet.getThemeSet().isDate1904();
         // The conversion is inside the try, so a FunctionException it throws becomes a formula
         // error with that code.
         double serial = NumberConversions.toNumber(sheet, is1904, false, params[0]);
         double v = (double)monthOf(is1904, serial);
         ret = new Double(v);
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

   public MONTH() {
      super.argIndex = 0;
      super.flags = 1;
   }

   /**
    * Any exception from SerialDateUtil, including runtime ones, is reported as error code 5
    * instead of reaching the logged generic error path.
    */
   private static int monthOf(boolean is1904, double serial) throws FunctionException {
      try {
         return SerialDateUtil.getMonthFromSerial(is1904, serial);
      } catch (Exception e) {
         throw new FunctionException((byte)5);
      }
   }

   static {
      // One numeric argument, the serial date.
      argTypes = new int[]{1};
   }
}
