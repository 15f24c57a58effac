/*
 * Tests two numbers for equality as a spreadsheet function, returning 1.0 when they are equal and
 * 0.0 otherwise; the second number is optional and defaults to 0.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class DELTA
  extends BaseFunction
{
  private static final int[] ARG_KINDS = { 3, 3 };
  private static final int[] DIMS = { 1, 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    // Stays 0.0 unless the comparison below finds the two values equal.
    double result = 0.0D;
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      double d1 = valueFunction.evaluateValue(args[0]);
      double  d2 = 0.0D;
      // A missing or empty second argument leaves d2 at 0, so a single argument of 0 gives 1.0 and
      // a single argument of 5 gives 0.0.
      if ((args.length == 2) && (!(args[1] instanceof EmptyValue))) {
        d2 = valueFunction.evaluateValue(args[1]);
      }
     
      // This is an exact double comparison: 0.1 + 0.2 against 0.3 gives 0.0, because the sum is
      // 0.30000000000000004.
      if (d1 == d2) {
    	  result = 1.0D;
      }
      
      return new Double(result);
    }
    catch (FunctionException e)
    {
      // A FunctionException returns its own code; any other failure is logged and reported as
      // error code 2.
      return new FormulaError(e.m_error);
    }
    catch (Throwable e)
    {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  @Override
  public final int[] getDims()
  {
    return DIMS;
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return ARG_KINDS;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
  
  public DELTA()
  {
    this.emptyResult = FunctionConstants.NULL_VALUE;
    this.argIndex = 6;
    this.flags = 1;
  }
}
