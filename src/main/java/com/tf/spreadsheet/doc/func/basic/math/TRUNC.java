/*
 * Cuts a number toward zero at a given count of decimal places. evaluate converts both arguments
 * with NumberConversions.toNumber and passes them to truncate, which does the arithmetic in
 * BigDecimal.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;

public class TRUNC extends BaseFunction {
   private static final int[] argTypes = new int[]{1, 1};

   public TRUNC() {
      super();
      this.resultType = 1;
      this.argIndex = 6;
      this.flags = 1;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   @Override
   public final Object evaluate(Spreadsheet wb, Object[] jargs, int sheetIndex, int row, int col, int X1, int Y1, byte type, boolean isNeedIntersection) {
      Object objArgs;
      try {
         Boolean curLocale = Boolean.valueOf(wb.getThemeSet().isDate1904());
         Object[] args = (Object[])jargs;
         objArgs = args[0];
         double number = NumberConversions.toNumber(wb, curLocale.booleanValue(), false, objArgs);
         // With no second argument the number is cut to a whole number.
         int digits = 0;
         if(args.length == 2) {
            Object digitsArg = args[1];
            double numToDigits = NumberConversions.toNumber(wb, curLocale.booleanValue(), false, digitsArg);
            digits = BaseFunction.toInt(Double.valueOf(numToDigits));
         }

         return new Double(truncate(number, digits));
      } catch (Throwable ex) {
         // toNumber throws FunctionException without declaring it.
         if (ex instanceof FunctionException) return new FormulaError(((FunctionException) ex).m_error);
         return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte)2);
      }
   }

   /**
    * Digits outside -20 to 20 are clamped, and negative digits cut left of the decimal point:
    * truncate(1234.5, -2) scales to 12.345, drops to 12 and returns 1200.0. The lock on
    * TRUNC.class lets only one call run at a time.
    */
   public static double truncate(double x, int digits) {
      synchronized(TRUNC.class) {
         double result = 0.0D;
         if(digits <= 20) {
            if(digits < -20) {
               digits = -20;
            }
         } else {
            digits = 20;
         }

         BigDecimal d = new BigDecimal(x);
         // small offset added before rounding down to absorb binary representation errors
         BigDecimal a = BigDecimal.valueOf(10L, 10);
         // Scaling is exact, the 1E-9 offset is pushed away from zero, and setScale(0, 1) rounds
         // toward zero. BigDecimal(0.29) lies just below 0.29, so with digits 2 it scales to just
         // under 29; the offset lifts it past 29, giving 0.29 rather than 0.28.
         d = d.movePointRight(digits).add(d.signum() < 0 ? a.negate() : a).setScale(0, 1);
         d = d.movePointLeft(digits);
         result = d.doubleValue();
         return result;
      }
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }
}
