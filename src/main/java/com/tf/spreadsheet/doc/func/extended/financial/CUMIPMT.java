/*
 * Adds up the interest part of level loan payments over an inclusive range of periods. evaluate
 * requires all six arguments: rate, number of periods, present value, start, end and type. It
 * converts the integer ones with toInt and hands them to cumulativeInterest. cumulativeInterest
 * checks them and sums IPMT.interestPayment for each period, with a future value of 0. A
 * FunctionException becomes a formula error with its code, and any other throwable is logged as
 * error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.financial.IPMT;

public class CUMIPMT extends BaseFunction {
  /** Constructor. */
  public CUMIPMT() {
    super();
    argIndex = 64;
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

      // Evaluating args.
      double rate = evaluator.evaluateValue(refs[0]);
      int nper = toInt(Double.valueOf(evaluator.evaluateValue(refs[1])));
      double pv = evaluator.evaluateValue(refs[2]);

      int start = toInt(Double.valueOf(evaluator.evaluateValue(refs[3])));
      int end = toInt(Double.valueOf(evaluator.evaluateValue(refs[4])));
      int type = toInt(Double.valueOf(evaluator.evaluateValue(refs[5])));

      double res = cumulativeInterest(rate, nper, pv, start, end, type);

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }

  }

  /**
   * Sum of the interest paid from period start to period end.
   */
  private static double cumulativeInterest(double rate, int nper, double pv, int start, int end,
      int type) throws FunctionException {
    // Rate, period count and present value must all be strictly positive; zero or a negative value
    // gives error code 5.
    if (rate <= 0.0 || nper <= 0 || pv <= 0.0) {
      throw new FunctionException((byte) 5);
    }

    // Periods count from 1. start equal to end sums a single period, and start after end is
    // rejected.
    if (start <= 0 || end <= 0 || start > end) {
      throw new FunctionException((byte) 5);
    }

    // Type must be 0 or 1 and is passed unchanged to every IPMT call.
    if (type != 0 && type != 1) {
      throw new FunctionException((byte) 5);
    }

    double sum = 0.0;
    // Both ends are included: start 2 and end 4 add the interest of periods 2, 3 and 4.
    for (int period = start; period <= end; period++) {
      sum += IPMT.interestPayment(rate, period, nper, pv, 0.0, type);
    }

    return sum;
  }

  /**
   * There are six entries, one for each argument that evaluate reads.
   */
  private static final int[] argumentTypes = new int[] {
    3, 3, 3, 3, 3, 3, };

  private static final int[] argumentFlags = new int[] {
    1, 1, 1, 1, 1, 1, };

}
