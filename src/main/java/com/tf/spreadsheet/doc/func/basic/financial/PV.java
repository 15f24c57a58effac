/*
 * Computes the present value of a payment stream plus a lump-sum future value. evaluate reads all
 * arguments first, then rejects rates at or below -1 and discounts the future amounts back over
 * nPer periods. A result that overflows or is NaN becomes error 5.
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

public class PV extends BaseFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double rate = evaluater.evaluateValue(p[0]);
         double nPer = evaluater.evaluateValue(p[1]);
         double pmt = evaluater.evaluateValue(p[2]);
         double fv = 0.0;
         if (p.length >= 4) {
            fv = evaluater.evaluateValue(p[3]);
         }

         int t = 0;
         if (p.length >= 5) {
            t = BaseFunction.toInt(Double.valueOf(evaluater.evaluateValue(p[4])));
         }

         // A rate at or below -1 makes rate + 1 non-positive, so it is refused with error 5.
         if (rate <= -1.0) {
            throw new FunctionException((byte)5);
         } else {
            double pv;
            if (rate == 0.0) {
               // A zero rate removes discounting: pmt 100 over 4 periods with fv 50 gives -450.
               pv = -(pmt * nPer + fv);
            } else {
               // Timing other than 0 or 1 is treated as 1, meaning payments at the start of each
               // period.
               if (t != 0 && t != 1) {
                  t = 1;
               }

               double rN = Math.pow(rate + 1.0, nPer);
               // The timing-adjusted future value of the payments, minus fv, is divided by rN.
               // Rate 0.1, nPer 2, pmt -100 and fv 0 give 210 / 1.21, about 173.55.
               pv = ((rN - 1.0) / rate * ((rate * t + 1.0) * -pmt) - fv) / rN;
            }

            if (!Double.isInfinite(pv) && !Double.isNaN(pv)) {
               return new Double(pv);
            } else {
               throw new FunctionException((byte)5);
            }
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

   public PV() {
      this.resultType = 1;
      LocaleSeparators ls = new LocaleSeparators();
      char decimal = ls.currencyDecimalSeparator;
      this.argIndex = 28;
      this.flags = 1;
      this.formatIndex = (byte)(decimal == '2' ? 8 : 6);
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
