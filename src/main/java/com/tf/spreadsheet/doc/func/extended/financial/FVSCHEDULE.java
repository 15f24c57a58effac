/*
 * Computes the future value of a starting amount compounded by a series of rates. evaluate reads
 * the principal from the first argument as one number through the workbook's single-value
 * evaluator. It then turns the second argument into an ArgIterator through the workbook's value
 * collector. apply_rate_schedule walks that iterator and grows the value by each rate in order. A
 * FunctionException becomes a formula error with its own code, and any other throwable is logged
 * and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class FVSCHEDULE extends com.tf.spreadsheet.doc.func.BaseFunction {
   
    /**
     * Both arguments have kind 3, but getDims gives the schedule argument flag 2 where the
     * principal has 1, unlike the other functions here, which use 1 throughout.
     */
    private static final int[] argTypes = new int[]{3, 3};
   
   private static final int[] argFlags = new int[]{1, 2};
   
   public FVSCHEDULE() {
      this.argIndex = 54;
      this.flags = 3;
      this.resultKind = 1;
   }
   
   @Override
   public final Object evaluate(Spreadsheet workbook, Object[] args, int rowIndex, int colIndex, int sheetIndex, int xIndex, int yIndex, byte sFlag, boolean shrFlag) {
       try {
           SingleValueFunction cache = BaseFunction.getCacheC(workbook);
           // Before the principal is read, the evaluator is pointed at the calling cell's row,
           // column and sheet.
           cache.setRangeArguments(rowIndex, colIndex, sheetIndex, 0, 0);
           cache.setFlagB(true);
           double value = cache.evaluateValue(args[0]);

           ValueCollectorFunction cacheB = BaseFunction.getCacheB(workbook);
           cacheB.setArgs(rowIndex, 0, 0);

           Object being = args[1];
           // The schedule is wrapped in a one-element array so buildArgs expands it into the
           // values the cursor later reads; the collector's flag is cleared only after this call.
           ArgIterator iter = FormulaArgs.buildArgs(workbook, rowIndex, new Object[]{being}, cacheB);
           cacheB.setFlagB(false);

           value = apply_rate_schedule(value, iter);
           return new Double(value);
       } catch (FunctionException e) {
           return new FormulaError(e.m_error);
       } catch (Throwable t) {
           return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
       }
   }

    // Compounds the value by each rate of the schedule.
    private static double apply_rate_schedule(double value, ArgIterator iter) {
        ArgumentCursor argCur = iter.createCursor();
        for ( ; argCur.hasNext(); ) {
            try {
                if (false) {
                    throw (SkipException) null;
                }
                // If nextDouble throws SkipException, that entry is passed over and the value
                // stays as it was; an empty schedule returns the principal unchanged.
                double rate = argCur.nextDouble();
                // This equals value *= 1 + rate: from 1000 with rates 0.1 then 0.2, the value goes
                // to 1100 and then to 1320.
                value += rate * value;
            } catch (SkipException skip) {
                // do nothing
            }
        }
        return value;
    }
   
   @Override
   public final int getArgCount() {
      return 1;
   }
   
   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }
   
   @Override
   public final int[] getDims() {
      return argFlags;
   }
}
