/*
 * Computes the future value of an investment with periodic payments. evaluate reads rate, period
 * count and payment, with present value and payment timing defaulting to 0, and futureValue
 * applies the compound-interest formula. A FunctionException becomes a FormulaError with its code,
 * and other Throwables are logged as error values.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FV extends BaseFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double rate = evaluater.evaluateValue(p[0]);
         double nPer = evaluater.evaluateValue(p[1]);
         double pmt = evaluater.evaluateValue(p[2]);
         double pv = 0.0;
         if (p.length >= 4) {
            pv = evaluater.evaluateValue(p[3]);
         }

         double t = 0.0;
         if (p.length >= 5) {
            t = evaluater.evaluateValue(p[4]);
         }

         double res = futureValue(rate, nPer, pmt, pv, t);
         return new Double(res);
      } catch (FunctionException e) {
         return new FormulaError(e.m_error);
      } catch (Throwable e) {
         return ErrorValue.logErrorAndCreateFormulaError(e, Category.CALC, e, (byte)2);
      }
   }

   @Override
   public final int[] getArgKinds() {
      return paramFlags;
   }

   public FV() {
      this.resultType = 1;
      LocaleSeparators ls = new LocaleSeparators();
      char decimal = ls.currencyDecimalSeparator;
      this.argIndex = 28;
      this.flags = 1;
      this.formatIndex = (byte)(decimal == '2' ? 8 : 6);
   }

   public static final double futureValue(double rate, double nPer, double pmt, double pv, double t) throws FunctionException {
      // Any nonzero timing means payments at the start of each period, so it becomes 1 and scales
      // each payment by 1 + rate.
      if (t != 0.0) {
         t = 1.0;
      }

      double res;
      if (rate == 0.0) {
         // At zero rate this avoids the division by rate below: the result is the payments' total
         // plus pv.
         res = nPer * pmt + pv;
      } else {
         // Example: rate 0.1, nPer 2, pmt -100, pv 0 and t 0 give (1.21 - 1) / 0.1 * -100 = -210.
         // With t 1 the result is -231.
         res = pv * Math.pow(rate + 1.0, nPer)
            + (Math.pow(rate + 1.0, nPer) - 1.0) / rate * ((rate * t + 1.0) * pmt);
      }

      // The result is negated, so the -210 above is returned as 210. An overflow or NaN is
      // reported as error 5.
      res = -res;
      if (!Double.isInfinite(res) && !Double.isNaN(res)) {
         return res;
      } else {
         throw new FunctionException((byte)5);
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
