/*
 * Turns a decimal price into the form integer.numerator for a given denominator, the inverse of
 * DOLLARDE. evaluate reads the price and the denominator, converting the denominator with toInt,
 * and calls decimalToFraction. A FunctionException becomes a formula error with its code, and any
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

public class DOLLARFR extends BaseFunction {
  /** Constructor. */
  public DOLLARFR() {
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

      double dd = evaluator.evaluateValue(refs[0]);
      int dInt = toInt(Double.valueOf(evaluator.evaluateValue(refs[1])));

      double res = decimalToFraction(dd, dInt);

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * Converts a decimal dollar price into a price written as a fraction.
   */
  private static double decimalToFraction(double dd, int whole) throws FunctionException {

    // A zero denominator gives error code 1, and a negative one gives error code 5.
    if (whole == 0) {
      throw new FunctionException((byte) 1);
    }

    if (whole < 0) {
      throw new FunctionException((byte) 5);
    }

    int temp = whole;
    int digits = 0;
    // A denominator of 1 keeps digits at 0, so the fraction is multiplied and divided by 1 and the
    // price comes back unchanged.
    if (whole != 1) {
      // Counts decimal digits, so 32 gives 2 and 8 gives 1. That decides how far the numerator is
      // shifted right of the point.
      while (temp > 0) {
        temp = temp / 10;
        digits++;
      }
    }

    // The price is split toward zero: -1.25 becomes -1 and -0.25.
    double integer = dd < 0 ? Math.ceil(dd) : Math.floor(dd);
    double decimal = dd - integer;
    // Ex) (0.1875 * 32)/10^2 = 0.06
    double result = decimal * (double) whole / Math.pow(10, digits);
    return integer + result;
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
