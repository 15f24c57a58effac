/*
 * Computes the negative binomial probability of a number of failures before a given number of
 * successes at a fixed success probability p. The three arguments are read as doubles through the
 * book's cached SingleValueFunction, and the failure and success counts are also converted with
 * toInt. The raw doubles are range-checked, and the result is p^s times (1-p)^f times a
 * combination count from Combination.combination.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class NEGBINOMDIST
  extends BaseFunction
{
  private static final int[] argTypes = new int[] { 1, 1, 1 };
  
  public NEGBINOMDIST()
  {
    this.resultType = 1;
    this.argIndex = 10;
    this.flags = 1;
  }
  
  @Override
  public final Object evaluate(Spreadsheet book, Object[] args, int sheet, int row, int col, int refRow, int refCol, byte evalMode, boolean option)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
      valueFunction.setArgs(sheet, row, col);
      double failures = valueFunction.evaluateValue(args[0]);
      double successes = valueFunction.evaluateValue(args[1]);
      int failureCount = toInt(Double.valueOf(failures));
      int successCount = toInt(Double.valueOf(successes));
      double probability = valueFunction.evaluateValue(args[2]);
      // These checks look at the raw doubles, while the formula below uses the toInt forms.
      if ((failures < 0.0D) || (successes < 1.0D)) {
        throw new FunctionException((byte)5);
      }
      if ((probability <= 0.0D) || (probability >= 1.0D)) {
        throw new FunctionException((byte)5);
      }
      int trials = failureCount + successCount - 1;
      // For example, 0 failures and 1 success give trials 0 and error code 5.
      if (trials <= 0) {
        throw new FunctionException((byte)5);
      }
      double combinations = Combination.combination(successCount - 1, trials);
      // Example: 2 failures, 3 successes and p = 0.5 give trials 4 and power terms 0.125 * 0.25 =
      // 0.03125, scaled by the combination count for 2 and 4.
      double result = Math.pow(probability, successCount) * Math.pow(1.0D - probability, failureCount) * combinations;
      return new Double(result);
    }
    catch (FunctionException e)
    {
      byte b = e.m_error;
      return new FormulaError(b);
    }
    catch (Throwable t)
    {
      return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte)2);
    }
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return argTypes;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
}
