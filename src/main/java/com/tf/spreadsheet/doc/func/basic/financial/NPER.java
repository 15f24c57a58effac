/*
 * Computes how many periods a payment stream needs to move a present value to a future value.
 * evaluate reads rate, payment and present value, with optional future value and timing. It
 * rejects rates at or below -1 and the case where both rate and payment are zero. It then solves
 * either a linear form or a logarithmic form.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class NPER extends BaseFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double rate = evaluater.evaluateValue(p[0]);
         // Payment is p[1] and present value is p[2]. An empty payment argument counts as 0.
         double pv = evaluater.evaluateValue(p[2]);
         double pmt = 0.0;
         if (!(p[1] instanceof EmptyValue)) {
            pmt = evaluater.evaluateValue(p[1]);
         }

         // A rate at or below -1 would leave log(rate + 1) undefined, and zero rate with zero
         // payment would divide by zero below.
         if (rate <= -1.0) {
            throw new FunctionException((byte)5);
         } else if (rate == 0.0 && pmt == 0.0) {
            throw new FunctionException((byte)1);
         } else {
            double fv = 0.0;
            if (p.length >= 4) {
               fv = evaluater.evaluateValue(p[3]);
            }

            int t = 0;
            // Timing is read only when exactly five arguments are given.
            if (p.length == 5) {
               t = BaseFunction.toInt(Double.valueOf(evaluater.evaluateValue(p[4])));
            }

            double res;
            if (rate == 0.0) {
               // Example: pv 1000, pmt -100 and fv 0 give -(0 + 1000) / -100 = 10 periods.
               res = -(fv + pv) / pmt;
            } else {
               if (t != 0) {
                  t = 1;
               }

               // a is the payment adjusted for start-of-period timing, and b subtracts the
               // rate-scaled future value from it. divideAffine turns pv, rate, a and b into x.
               double a = pmt * (rate * t + 1.0);
               double b = a - fv * rate;
               double x = FunctionMath.divideAffine(pv, rate, a, b);
               // The logarithm needs a positive x. Otherwise no period count exists and error 5 is
               // returned.
               if (x <= 0.0) {
                  throw new FunctionException((byte)5);
               }

               res = Math.log(x) / Math.log(rate + 1.0);
            }

            return new Double(res);
         }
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

   public NPER() {
      this.resultType = 1;
      this.argIndex = 79;
      this.flags = 1;
      this.resultKind = 1;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
