/*
 * Finds the interest rate per period that balances a present value, payments and a future value.
 * evaluate reads the arguments, with fv and timing defaulting to 0 and the guess to 0.1. rate
 * loads them into a fresh RATE instance whose valueAt gives the residual of the future-value
 * equation. Bisect then looks for the rate that brings that residual to zero. A failed search
 * surfaces as error 5.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.RealFunction;

public class RATE extends BaseFunction implements RealFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1, 1};
   /**
    * These fields hold one problem's inputs for valueAt. rate sets them on a new instance for each
    * call, so separate evaluations do not share them.
    */
   private double periods;
   private double payment;
   private double presentValue;
   private double futureValue;
   private int paymentType;

   @Override
   public final double valueAt(double rate) {
      double res;
      // At rate 0 the general form would divide by zero. Its limit is used instead: payment times
      // periods plus both values.
      if (rate == 0.0) {
         res = this.payment * this.periods + this.presentValue + this.futureValue;
      } else {
         // Example: pv 173.55, pmt -100, nPer 2, fv 0 and t 0 give 173.55 * 1.21 - 210, about 0,
         // at rate 0.1. At rate 0 they give -26.45.
         res = this.presentValue * Math.pow(rate + 1.0, this.periods)
            + (Math.pow(rate + 1.0, this.periods) - 1.0) / rate * ((rate * this.paymentType + 1.0) * this.payment)
            + this.futureValue;
      }

      return res;
   }

   @Override
   public final Object evaluate(Spreadsheet sheet, Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double nPer = evaluater.evaluateValue(p[0]);
         double pmt = evaluater.evaluateValue(p[1]);
         double pv = evaluater.evaluateValue(p[2]);
         double fv = 0.0;
         if (p.length >= 4) {
            fv = evaluater.evaluateValue(p[3]);
         }

         int t = 0;
         if (p.length >= 5) {
            t = BaseFunction.toInt(Double.valueOf(evaluater.evaluateValue(p[4])));
         }

         double guess = 0.1;
         // The guess is read only when all six arguments are present.
         if (p.length == 6) {
            guess = evaluater.evaluateValue(p[5]);
         }

         double res = rate(nPer, pmt, pv, fv, t, guess);
         return new Double(res);
      } catch (FunctionException e) {
         return new FormulaError(e.m_error);
      } catch (Throwable e) {
         return ErrorValue.logErrorAndCreateFormulaError(e, Category.CALC, e, (byte)2);
      }
   }

   private static double rate(double nPer, double pmt, double pv, double fv, int t, double guess) throws FunctionException {
      if (t != 0) {
         t = 1;
      }

      RATE f = new RATE();
      f.periods = nPer;
      f.payment = pmt;
      f.presentValue = pv;
      f.futureValue = fv;
      f.paymentType = t;
      Bisect bisect = new Bisect(f);
      // The search runs between -1.1 and 1.0 to a tolerance of 1e-8, starting from the guess
      // passed to setClamped.
      bisect.lowerBound = -1.1;
      bisect.upperBound = 1.0;
      bisect.setClamped(guess);
      bisect.tolerance = 1.0E-8;

      try {
         double[] bracket = bisect.findBracket();
         // findBracket supplies the two ends that bisect narrows down to the returned rate.
         return bisect.bisect(bracket[0], bracket[1]);
      } catch (Bisect.NonComputableException e) {
         throw new FunctionException((byte)5);
      }
   }

   @Override
   public final int[] getArgKinds() {
      return paramFlags;
   }

   public RATE() {
      this.resultType = 1;
      this.argIndex = 32;
      this.formatIndex = 9;
      this.flags = 1;
      this.resultKind = 1;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
