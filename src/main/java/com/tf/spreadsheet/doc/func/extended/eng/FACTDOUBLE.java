/*
 * Computes the double factorial n!!, the product of every second integer down from n, as a
 * spreadsheet function. The argument is converted to an int, and the result is built from ordinary
 * factorials supplied by FACT.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.math.FACT;

public class FACTDOUBLE
  extends BaseFunction
{
  private static final int[] ARG_KINDS = { 3 };
  private static final int[] DIMS = { 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      // The argument is turned into an int before the calculation.
      int number = BaseFunction.toInt(Double.valueOf(valueFunction.evaluateValue(args[0])));
      
      return new Double(factorialDouble(number));
    }
    catch (FunctionException e)
    {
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
  
  public FACTDOUBLE()
  {
    this.argIndex = 0;
    this.flags = 1;
  }
  
  private static double factorialDouble(int number)
    throws FunctionException
  {
	  synchronized (FACTDOUBLE.class)
	  {
		  // Negative input is rejected with error code 5.
		  if (number < 0) {
			  throw new FunctionException((byte)5);
		  }  
		  // Even and odd n use different closed forms of the same product.
		  int parity = number % 2;
		  double m = 0.0D;

		  if (parity == 0) {
			  int j = (int) (number / 2);
			  // For even n = 2j, n!! = j! * 2^j; e.g. 6 gives 3! * 8 = 48 = 6 * 4 * 2.
			  m = FACT.factorial(j) * Math.pow(2.0D, j);
		  } else {
			  int k = (number - 1) / 2;
			  // For odd n = 2k + 1, n!! = n! / (k! * 2^k); e.g. 5 gives 120 / (2 * 4) = 15 = 5 * 3
			  // * 1.
			  m = FACT.factorial(number) / (FACT.factorial(k) * Math.pow(2.0D, k));
		  } 

		  // An infinite or NaN result is reported as error code 5 instead of being returned as a
		  // number.
		  if (Double.isInfinite(m) || Double.isNaN(m)) {
			  throw new FunctionException((byte)5);
		  }  

		  return m;
	  }  
  }
}
