/*
 * Implements DAYS360, which counts the days between two serial dates on a calendar of twelve
 * 30-day months. evaluate reads the start and end serials through the cached SingleValueFunction.
 * When exactly three parameters are given and the third is not null, it evaluates that one through
 * the cached CriterionFunction as the flag that selects the European method. days360 converts both
 * serials to Calendars and adjusts the days of the month by the chosen method. It then combines
 * the day, month and year differences.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DAYS360 extends BaseFunction {
   private static final int[] argTypes;

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] params, int row, int column, int depth, int formulaRow, int formulaColumn, byte depth2, boolean isTable) {
      boolean is1904 = sheet.getThemeSet().isDate1904();

      Object ret;
      try {
         SingleValueFunction singleValueFunction = BaseFunction.getCacheC(sheet);
         singleValueFunction.setArgs(row, column, depth);
         double startDate = singleValueFunction.evaluateValue(params[0]);
         double endDate = singleValueFunction.evaluateValue(params[1]);
         boolean toEuropeanMethod = false;
         // A missing or null third argument leaves the US method in force.
         if (params.length == 3) {
            CriterionFunction criterionFunction = BaseFunction.getCacheH(sheet);
            criterionFunction.setArgs(row, column, depth);
            if (params[2] != null) {
               toEuropeanMethod = criterionFunction.evaluate(params[2]);
            }
         }

         double value = days360(is1904, startDate, endDate, toEuropeanMethod);
         ret = new Double(value);
         return ret;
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

   public DAYS360() {
      super.resultType = 1;
      super.argIndex = 12;
      super.flags = 8;
   }

   public static double days360(boolean is1904, double startDate, double endDate, boolean toEuropeanMethod) throws FunctionException {
      Calendar startCalendar;
      Calendar endCalendar;
      try {
         startCalendar = SerialDateUtil.toCalendar(is1904, startDate);
         endCalendar = SerialDateUtil.toCalendar(is1904, endDate);
      } catch (SerialNumberConversionException e) {
         throw new FunctionException((byte)5);
      }

      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so one
      // is added.
      int startYear = startCalendar.get(1);
      int startMonth = startCalendar.get(2) + 1;
      int startDay = startCalendar.get(5);
      int endYear = endCalendar.get(1);
      int endMonth = endCalendar.get(2) + 1;
      int endDay = endCalendar.get(5);
      // The leap test uses Gregorian rules on the start year only, because it only matters for a
      // start date in February.
      boolean isLeap = (new GregorianCalendar()).isLeapYear(startYear);
      if (!toEuropeanMethod) {
         if (startDay == 31) {
            startDay = 30;
         }

         // US method: a start on the last day of February counts as the 30th. The check comes
         // after the 31-to-30 step, so startDay here is the adjusted value.
         if (startMonth == 2 && (isLeap && startDay == 29 || !isLeap && startDay == 28)) {
            startDay = 30;
         }

         // An end on the 31st becomes the 30th only when the adjusted start is the 30th or later.
         // Otherwise it rolls to the 1st of the next month, so a start on the 15th and an end on
         // the 31st of March gives an end of April 1. December rolls into January of the next
         // year.
         if (endDay == 31) {
            if (startDay >= 30) {
               endDay = 30;
            } else {
               ++endMonth;
               if (endMonth == 13) {
                  ++endYear;
                  endMonth = 1;
               }

               endDay = 1;
            }
         }
      } else {
         // European method: any 31st becomes the 30th, and February ends are left as they are.
         if (startDay == 31) {
            startDay = 30;
         }

         if (endDay == 31) {
            endDay = 30;
         }
      }

      // Runs after either method: a date in January or February 1900 has its day lowered by one.
      if (endYear == 1900 && endMonth < 3) {
         --endDay;
      }

      if (startYear == 1900 && startMonth < 3) {
         --startDay;
      }

      // The end and start months, 30 days per month and the year difference times 360 go to
      // FunctionMath.scaledDifferencePlus, and the day difference is added to its result.
      return (double)(endDay - startDay + FunctionMath.scaledDifferencePlus(endMonth, startMonth, 30, (endYear - startYear) * 360));
   }

   static {
      argTypes = new int[]{1, 1, 1};
   }
}
