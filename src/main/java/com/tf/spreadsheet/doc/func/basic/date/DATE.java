/*
 * Implements the spreadsheet DATE function, which turns a year, month and day into a serial day
 * number in the workbook's 1900 or 1904 date system. evaluate points the cached
 * SingleValueFunction at the formula position and evaluates the three parameters in year, month,
 * day order. It converts each one with BaseFunction.toInt and hands them to toSerial. A
 * FunctionException becomes a FormulaError carrying its code, and any other Throwable is logged
 * and turned into a formula error. toSerial is public and static, so it can be called without a
 * DATE instance.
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

public class DATE extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int ptg, int formulaRow, int formulaColumn, int scope, int formulaIndex, byte depth, boolean isTable) {
      // This is read outside the try, so a failure here propagates instead of becoming a formula
      // error.
      boolean is1904 = sheet.getThemeSet().isDate1904();

      Object result;
      try {
         SingleValueFunction func = BaseFunction.getCacheC(sheet);
         func.setArgs(ptg, formulaRow, formulaColumn);
         // Fewer than three parameters throws an index exception, which the Throwable branch logs
         // and turns into an error value.
         double res = toSerial(is1904, BaseFunction.toInt(Double.valueOf(func.evaluateValue(params[0]))), BaseFunction.toInt(Double.valueOf(func.evaluateValue(params[1]))), BaseFunction.toInt(Double.valueOf(func.evaluateValue(params[2]))));
         result = new Double(res);
         return result;
      } catch (FunctionException e) {
         result = new FormulaError(e.m_error);
      } catch (Throwable e) {
         result = ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
      }

      return result;
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   public DATE() {
      super.resultType = 1;
      super.argIndex = 10;
      super.resultKind = 14;
      super.flags = 1;
   }

   /**
    * Years from 0 to 1899 are offsets from 1900, so 118 becomes 2018. A month or day outside the
    * short range is handled differently: the month is rejected, but the day is clamped to 32767.
    */
   public static double toSerial(boolean is1904, int year, int month, int day) throws FunctionException {
      if (year < 0 || year > 9999 || month > 32767 || month < -32768) {
         throw new FunctionException((byte)5);
      } else {
         if (day > 32767 || day < -32768) {
            day = 32767;
         }

         if (year < 1900) {
            year += 1900;
         }

         if (year > 9999) {
            throw new FunctionException((byte)5);
         } else {
            try {
               // bring the month into 1..12, carrying whole years into y
               int y;
               int m;
               // Positive example: month 14 gives y=1 and m=2, so February of the next year. Month
               // 12 gives y=1 and m=0, which the fix-up turns into y=0 and m=12.
               if (month >= 0) {
                  y = month / 12;
                  m = month % 12;
                  if (m == 0) {
                     y += -1;
                     m = 12;
                  }
               } else {
                  y = month / 12;
                  m = month % 12;
                  if (m != 0) {
                     m += 12;
                  } else {
                     m = 12;
                  }

                  --y;
               }

               year += y;
               // Serial of the first of the month plus day-1, so day 0 lands on the last day of
               // the previous month and negative days step further back.
               int serialDate = (int)SerialDateUtil.toSerialWithTime(is1904, year, m, 1, 0, 0, 0, 0);
               serialDate += day - 1;
               // the upper bound is the last supported serial date
               if (serialDate < 0 || (double)serialDate > 2.958465857869699E6) {
                  throw new FunctionException((byte)5);
               } else {
                  return (double)serialDate;
               }
            } catch (Exception e) {
               throw new FunctionException((byte)5);
            }
         }
      }
   }

   static {
      // One entry for each of year, month and day.
      argTypes = new int[]{1, 1, 1};
   }
}
