/*
 * Implements TODAY, which returns the serial number of the current calendar date with no time
 * part, in the workbook's date system. It takes no arguments and reports itself as volatile. today
 * reads the system clock, splits it into year, month and day in the JVM default time zone, and
 * converts them through SerialDateUtil. A failure becomes error code 5.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Date;

public class TODAY extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int ptg, int formulaRow, int formulaColumn, int scope, int formulaIndex, byte depth, boolean isTable) {
      Object ret;
      try {
         double val = today(sheet.getThemeSet().isDate1904());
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

   @Override
   public final boolean isVolatile() {
      return true;
   }

   @Override
   public final boolean isRangeArg() {
      return false;
   }

   @Override
   public final boolean isReference() {
      return true;
   }

   public TODAY() {
      super.argIndex = 3;
      super.resultKind = 14;
      super.flags = 0;
   }

   private static double today(boolean is1904) throws FunctionException {
      // Every call to today runs under the lock on the TODAY class object, one thread at a time.
      synchronized(TODAY.class) {
         double serial;
         try {
            Date today = new Date(System.currentTimeMillis());
            // Date.getYear counts years from 1900 and getMonth is zero-based, hence the +1900 and
            // +1. getDate is the day of the month, and all three follow the default time zone.
            serial = SerialDateUtil.toSerialOrZero(is1904, today.getYear() + 1900, today.getMonth() + 1, today.getDate());
         } catch (Exception e) {
            // Any exception while building the serial is reported as error code 5.
            throw new FunctionException((byte)5);
         }

         return serial;
      }
   }

   static {
      argTypes = new int[0];
   }
}
