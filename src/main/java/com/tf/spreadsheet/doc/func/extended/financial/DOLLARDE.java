/*
 * Turns a price written as integer.numerator, with a given denominator, into an ordinary decimal
 * number. evaluate reads the price and the denominator, converting the denominator with toInt, and
 * calls fractionToDecimal. A FunctionException becomes a formula error with its code, and any
 * other throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class DOLLARDE extends BaseFunction {
  /** Constructor. */
  public DOLLARDE() {
    super();
    argIndex = 1;
    flags = 1;
    resultKind = 1;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }

  @Override
  public final int[] getArgKinds() {
    return argumentTypes;
  }

  @Override
  public final int[] getDims() {
    return argumentFlags;
  }

  @Override
  public final Object evaluate(Spreadsheet ss, Object[] refs, int idx, int sheet, int startRow,
      int endRow, int startCol, byte endCol, boolean curr1904Method) {
    try {
      SingleValueFunction evaluator = BaseFunction.getCacheD(ss);
      evaluator.setRangeArguments(idx, sheet, startRow, 0, 0);

      double fd = evaluator.evaluateValue(refs[0]);
      int fInt = toInt(Double.valueOf(evaluator.evaluateValue(refs[1])));

      double res = fractionToDecimal(fd, fInt);

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * Converts a dollar price written as a fraction into a decimal number.
   */
  private static double fractionToDecimal(double fractionalDollar, int whole)
      throws FunctionException {
    // A zero denominator gives error code 1, and a negative one gives error code 5.
    if (whole == 0) {
      throw new FunctionException((byte) 1);
    }

    if (whole < 0) {
      throw new FunctionException((byte) 5);
    }

    if (whole % 10 == 0) {
      return fractionalDollar;
    } else {
      // Counts the denominator's decimal digits: 16 has 2 and 8 has 1. That is how many digits
      // after the point are read as the numerator.
      int temp = whole;
      int digits = 0;
      while (temp != 0) {
        temp = temp / 10;
        digits++;
      }
      // integer part, taken toward zero: -1.02 becomes -1 and -0.02
      double integer = fractionalDollar < 0 ? Math.ceil(fractionalDollar) : Math.floor(fractionalDollar);
      double decimal = fractionalDollar - integer;
      // 10^(numbers of digits in whole) * decimal / whole
      double result = Math.pow(10, digits) * decimal / (double) whole;
      // return integer part + fractional part(division)
      return integer + result;
    }
  }

  /**
   * There are two entries: the price and the denominator.
   */
  private static final int[]  argumentTypes = new int[] {
        3,
        3 };

  private static final int[]  argumentFlags = new int[] {
        1,
        1 };

}
