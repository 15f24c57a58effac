/*
 * Implements NOW, which returns the current date and time as a serial number in the workbook's
 * 1900 or 1904 date system. It takes no arguments and reports itself as volatile. now builds a
 * Calendar for the current instant and converts it through SerialDateUtil. Any exception there
 * becomes a FunctionException with code 2, which evaluate turns into a FormulaError.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.TimeZone;

public class NOW extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int row, int column, int scope, int formulaIndex2, int accType, byte affectingDepth, boolean isVolatile) {
      Object ret;
      try {
         double val = now(sheet.getThemeSet().isDate1904());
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

   public NOW() {
      super.argIndex = 3;
      super.resultKind = 22;
      super.flags = 0;
   }

   private static double now(boolean is1904) throws FunctionException {
      try {
         // The JVM default time zone is used, so the same instant gives different serials on hosts
         // with different zone settings. The locale comes from LocaleDefaults.
         TimeZone timeZone = TimeZone.getDefault();
         // A new Calendar is made on each call, so each evaluation reads the clock afresh.
         Calendar calendar = Calendar.getInstance(timeZone, LocaleDefaults.getLocale());
         return SerialDateUtil.calendarToSerial(is1904, calendar);
      } catch (Exception e) {
         // Code 2 here, whereas the other date functions in this package report conversion
         // failures as code 5.
         throw new FunctionException((byte)2);
      }
   }

   static {
      // An empty kinds array: the function takes no arguments.
      argTypes = new int[0];
   }
}
