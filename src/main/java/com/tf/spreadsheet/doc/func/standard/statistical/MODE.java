/*
 * Returns the most frequent number among the arguments. evaluate flattens the arguments into an
 * ArgIterator through FormulaArgs.buildArgs, using the book's cached ValueCollectorFunction. For
 * each position, computeMode runs a second cursor over all entries and counts how many equal that
 * position's value. The first position with the highest count wins, and its value is read back
 * with getDouble. An empty list or a highest count of 1 gives error code 6.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class MODE
  extends BaseFunction
{
  private static final int[] argTypes = { 5 };
  
  public MODE()
  {
    this.resultType = 1;
    this.argIndex = 5;
    this.emptyResult = FunctionConstants.REF_ERROR;
    this.flags = 17;
  }
  
  @Override
  public final boolean isArray()
  {
    return true;
  }
  
  @Override
  public final boolean isRangeArg()
  {
    return false;
  }
  
  @Override
  public final Object evaluate(Spreadsheet book, Object[] args, int sheet, int row, int col, int refRow, int refCol, byte evalMode, boolean option)
  {
    try
    {
      ValueCollectorFunction valueCollector = BaseFunction.getCacheA(book);
      valueCollector.setArgs(sheet, 1073742852, 1073742852);
      ArgIterator values = FormulaArgs.buildArgs(book, sheet, args, valueCollector);
      double mode = computeMode(values);
      return new Double(mode);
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
  
  private final double computeMode(ArgIterator values)
    throws FunctionException
  {
    if (values.getSize() == 0) {
      throw new FunctionException((byte)6);
    }
    // counts[i] holds how often the i-th value occurs
    int[] counts = new int[values.getSize()];
    int index = 0;
    double value = 0.0D;
    ArgumentCursor outer = values.createCursor();
    while (outer.hasNext()) {
      try
      {
        // When the outer value is skipped, its count stays 0 and index still advances below, so
        // counts stays aligned with the positions read by getDouble.
        value = outer.nextDouble();
        ArgumentCursor inner = values.createCursor();
        while (inner.hasNext()) {
          try
          {
            if (value == inner.nextDouble()) {
              counts[index] += 1;
            }
          }
          catch (SkipException ignored) {}
        }
      }
      catch (SkipException ignored) {}
      index++;
    }
    // Starting below any count lets position 0 be chosen even if every count is 0, and the strict
    // comparison keeps the earliest position on ties.
    int maxCount = Integer.MIN_VALUE;
    int modeIndex = 0;
    for (int n = 0; n < counts.length; n++) {
      if (counts[n] > maxCount)
      {
        modeIndex = n;
        maxCount = counts[n];
      }
    }
    // Example: values 2, 3, 3, 2 give counts 2, 2, 2, 2, so position 0 and the value 2 are
    // returned; values 1, 2, 3 give a highest count of 1 and error 6.
    if (maxCount <= 1) {
      throw new FunctionException((byte)6);
    }
    return values.getDouble(modeIndex);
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
