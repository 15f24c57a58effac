/*
 * Converts a whole number to octal text as a spreadsheet function, with an optional places
 * argument. evaluate reads the number as a long, rejects values outside a fixed range, and passes
 * the number to BaseConverter.toOctal with or without a place count.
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

public class DEC2OCT
  extends BaseFunction
{
  private static final int[] ARG_KINDS = { 3, 3 };
  private static final int[] DIMS = { 1, 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      long number = BaseFunction.toLong(Double.valueOf(valueFunction.evaluateValue(args[0])));
      // -536870912 to 536870911 is -2^29 to 2^29 - 1; outside that range the function returns
      // error code 5 before converting.
      if ((number < -536870912L) || (number > 536870911L)) {
        return new FormulaError((byte)5);
      }
      if (args.length == 2)
      {
        Object placesArg = args[1];
        // An empty places argument behaves as if it were omitted.
        if ((placesArg instanceof EmptyValue)) {
          return BaseConverter.toOctal(number);
        }
        int places = BaseFunction.toInt(Double.valueOf(valueFunction.evaluateValue(placesArg)));
        // Places are passed on without any check in this method.
        return BaseConverter.toOctal(number, places);
      }
      return BaseConverter.toOctal(number);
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
  
  public DEC2OCT()
  {
    this.emptyResult = FunctionConstants.NULL_VALUE;
    this.argIndex = 6;
    this.flags = 1;
  }
}
