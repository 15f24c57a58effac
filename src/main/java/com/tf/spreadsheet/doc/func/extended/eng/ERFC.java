/*
 * Computes the complementary error function as a spreadsheet function by subtracting
 * ERF.integrate(0, x) from 1, so it shares that integration and its errors.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ERFC
  extends BaseFunction
{
  /**
   * A single argument, the upper bound x.
   */
  private static final int[] ARG_KINDS = { 3 };
  private static final int[] DIMS = { 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      // x = 0 gives 1 - 0 = 1.
      return new Double(complementaryErf(valueFunction.evaluateValue(args[0])));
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
  
  public ERFC()
  {
    this.argIndex = 0;
    this.flags = 1;
  }
  
  private static double complementaryErf(double x)
    throws FunctionException
  {
    // Because integrate rejects negative bounds, a negative x yields error code 5 instead of a
    // value.
    return 1.0D - ERF.integrate(0.0D, x);
  }
}
