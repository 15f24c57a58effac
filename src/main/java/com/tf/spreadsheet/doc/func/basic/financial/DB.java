/*
 * Computes fixed-declining-balance depreciation for one period. evaluate reads cost, salvage,
 * life, period and an optional month count through the sheet's cached evaluator and passes them to
 * computeFixedDecline. A FunctionException becomes a FormulaError with its code, and any other
 * Throwable is logged and returned as an error value.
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

public class DB extends BaseFunction {
   private static final int[] paramFlags = new int[]{1, 1, 1, 1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet sheet, final Object[] p, int col, int row, int currentSheet, int arrayLevel, int flags, byte hintDir, boolean flag) {
      try {
         SingleValueFunction evaluater = BaseFunction.getCacheD(sheet);
         evaluater.setArgs(col, row, currentSheet);
         double cost = evaluater.evaluateValue(p[0]);
         double salvage = evaluater.evaluateValue(p[1]);
         double life = evaluater.evaluateValue(p[2]);
         double period = evaluater.evaluateValue(p[3]);
         double month = 12.0;
         // Without a fifth argument the first year counts as a full 12 months.
         if (p.length >= 5) {
            month = evaluater.evaluateValue(p[4]);
         }

         double res = computeFixedDecline(cost, salvage, life, period, month);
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

   public DB() {
      this.resultType = 1;
      LocaleSeparators ls = new LocaleSeparators();
      char decimal = ls.currencyDecimalSeparator;
      this.argIndex = 27;
      this.flags = 1;
      this.formatIndex = (byte)(decimal == '2' ? 8 : 6);
   }

   private static double computeFixedDecline(double cost, double salvage, double life, double period, double month) throws FunctionException {
      // With month 12 the period may not exceed life. A short first year allows one extra period,
      // life + 1, to hold the remainder.
      if (cost < 0.0 || salvage < 0.0 || life < 1.0 || period <= 0.0 || period > life && month == 12.0
            || month < 12.0 && period > life + 1.0 || month < 1.0 || month > 12.0) {
         throw new FunctionException((byte)5);
      }

      // Returning here keeps salvage / cost below from dividing by zero.
      if (cost == 0.0) {
         return 0.0;
      }

      // Rate rounded to three decimal places, keeping its sign
      double rate = 1.0 - Math.pow(salvage / cost, 1.0 / life);
      boolean isNegtive = rate < 0.0;
      rate = Math.abs(rate);
      // Cost 1000, salvage 100 and life 6 give a raw rate near 0.3187: floor(318.7 + 0.5) / 1000
      // is 0.319.
      rate = Math.floor(rate * 1000.0 + 0.5) / 1000.0;
      if (isNegtive) {
         rate = -rate;
      }

      // The first period is prorated by month / 12. With month 7, 1000 * 0.319 * 7 / 12 is about
      // 186.08.
      double expense = cost * rate * month / 12.0;

      double total = expense;
      int i = 1;
      // Each later period takes rate times the remaining book value, cost - total. Period 2 above
      // is (1000 - 186.08) * 0.319, about 259.64.
      while (i < period) {
         i++;
         // The extra period after life charges only the months that the short first year left out.
         if (i == period && period == life + 1.0 && month < 12.0) {
            expense = (12.0 - month) / 12.0 * ((cost - total) * rate);
         } else {
            expense = (cost - total) * rate;
         }
         total += expense;
      }

      return expense;
   }

   @Override
   public final int getArgCount() {
      return 1;
   }
}
