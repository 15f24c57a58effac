/*
 * Computes the periodic payment that takes a present value to a future value over nPer periods.
 * evaluate rejects zero periods with error 1 and then calls payment. payment compounds pv over the
 * term and divides what remains by the annuity factor sum. It checks each intermediate value for
 * overflow or NaN and reports either as error 5.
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

public class PMT extends BaseFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double rate = evaluater.evaluateValue(p[0]);
         double nPer = evaluater.evaluateValue(p[1]);

         // Zero periods are rejected here, before pv and the optional arguments are evaluated.
         if (nPer == 0.0) {
            return new FormulaError((byte)1);
         } else {
            double pv = evaluater.evaluateValue(p[2]);
            double fv = 0.0;
            if (p.length >= 4) {
               fv = evaluater.evaluateValue(p[3]);
            }

            int t = 0;
            if (p.length >= 5) {
               t = BaseFunction.toInt(Double.valueOf(evaluater.evaluateValue(p[4])));
            }

            return new Double(payment(rate, nPer, pv, fv, t));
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

   public PMT() {
      this.resultType = 1;
      LocaleSeparators ls = new LocaleSeparators();
      char decimal = ls.currencyDecimalSeparator;
      this.argIndex = 28;
      this.flags = 1;
      this.formatIndex = (byte)(decimal == '2' ? 8 : 6);
   }

   public static double payment(double rate, double nPer, double pv, double fv, int t) throws FunctionException {
      // Any nonzero timing becomes 1, which scales the divisor by 1 + rate for payments at the
      // start of each period.
      if (t != 0) {
         t = 1;
      }

      // rN is the growth factor of pv over the term. A huge nPer overflows it to infinity, and a
      // rate below -1 with a fractional nPer makes it NaN.
      double rN = Math.pow(rate + 1.0, nPer);
      if (Double.isInfinite(rN) || Double.isNaN(rN)) {
         throw new FunctionException((byte)5);
      } else {
         double sum;
         if (rate == 0.0) {
            // With rate 0 every term is 1, so sum is nPer itself, fractional or negative included:
            // 2.5 gives 2.5. Zero nPer gives 0, which is rejected below.
            sum = nPer;

            if (Double.isInfinite(sum) || Double.isNaN(sum)) {
               throw new FunctionException((byte)5);
            }
         } else {
            // sum is the end-of-term value of nPer unit payments. Rate 0.1 and nPer 2 give (1.21 -
            // 1) / 0.1 = 2.1.
            sum = (Math.pow(rate + 1.0, nPer) - 1.0) / rate;
            if (Double.isInfinite(sum) || Double.isNaN(sum)) {
               throw new FunctionException((byte)5);
            }
         }

         // A zero factor, for example from zero nPer, would divide by zero below.
         if (sum == 0.0) {
            throw new FunctionException((byte)1);
         } else {
            // Example: rate 0.1, nPer 2, pv 1000, fv 0 and t 0 give (-1210 - 0) / 2.1, about
            // -576.19.
            double pmt = (-1.0 * pv * rN - fv) / ((rate * t + 1.0) * sum);
            if (Double.isInfinite(pmt) || Double.isNaN(pmt)) {
               throw new FunctionException((byte)5);
            }

            return pmt;
         }
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
