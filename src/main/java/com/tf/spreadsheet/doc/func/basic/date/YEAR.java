/*
 * Implements YEAR, which returns the year of a date. The single argument is converted to a serial
 * with NumberConversions.toNumber under the workbook's date system, and yearOf asks SerialDateUtil
 * for the year. A FunctionException becomes a FormulaError with its code, and any other Throwable
 * is logged and turned into a formula error.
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

public class YEAR extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int row, int column, int depth, int formulaRow, int formulaColumn, byte depth2, boolean isTable) {
      Object ret;
      try {
         boolean is1904 = sheet.getThemeSet().isDate1904();
         // The conversion sits inside the try, so a FunctionException it throws reaches the catch
         // below as a formula error.
         double serial = NumberConversions.toNumber(sheet, is1904, false, params[0]);
         double val = (double)yearOf(is1904, serial);
         ret = new Double(val);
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

   public YEAR() {
      super.argIndex = 0;
      super.flags = 1;
   }

   private static int yearOf(boolean is1904, double serial) throws FunctionException {
      // Every call to yearOf runs under the lock on the YEAR class object, one thread at a time.
      synchronized(YEAR.class) {
         int year;
         try {
            year = SerialDateUtil.getYearFromSerial(is1904, serial);
         } catch (Exception e) {
            throw new FunctionException((byte)5);
         }

         return year;
      }
   }

   static {
      // One numeric argument, the serial date.
      argTypes = new int[]{1};
   }
}
