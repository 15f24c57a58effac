/*
 * Converts a whole number to binary text as a spreadsheet function, with an optional minimum
 * number of places. evaluate reads the number, rejects anything outside -512 to 511, and passes it
 * to BaseConverter with or without a place count.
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

public class DEC2BIN
  extends BaseFunction
{
  /**
   * Two entries: the number and the optional places argument.
   */
  private static final int[] ARG_KINDS = { 3, 3 };
  private static final int[] DIMS = { 1, 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      int number = BaseFunction.toInt(Double.valueOf(valueFunction.evaluateValue(args[0])));
      // The accepted range is -2^9 to 2^9 - 1; e.g. 512 returns error code 5 without any
      // conversion.
      if ((number < -512) || (number > 511)) {
        return new FormulaError((byte)5);
      }
      if (args.length == 2)
      {
        Object placesArg = args[1];
        // An empty places argument behaves as if it were omitted.
        if ((placesArg instanceof EmptyValue)) {
          return BaseConverter.toBinary(number);
        }
        int places = BaseFunction.toInt(Double.valueOf(valueFunction.evaluateValue(placesArg)));
        // Zero or negative places raise error code 5, which the catch below turns into a formula
        // error.
        if (places <= 0) {
          throw new FunctionException((byte)5);
        }
        return BaseConverter.toBinary(number, places);
      }
      return BaseConverter.toBinary(number);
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
  
  public DEC2BIN()
  {
    this.emptyResult = FunctionConstants.NULL_VALUE;
    this.argIndex = 6;
    this.flags = 1;
  }
}
