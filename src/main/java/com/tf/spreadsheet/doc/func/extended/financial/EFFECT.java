/*
 * Converts a nominal annual rate into the effective annual rate for a given number of compounding
 * periods per year, computed as (1 + rate/n)^n - 1. All the work happens inline in evaluate. A
 * failed check gives error code 5, and other throwables are logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class EFFECT extends BaseFunction {
  /** Constructor. */
  public EFFECT() {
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

      //evaluate arguments.
      double nominalRate = evaluator.evaluateValue(refs[0]);
      double number = evaluator.evaluateValue(refs[1]);

      // parameter checking
      if (nominalRate <= 0.0 || number < 1.0) {
        throw new FunctionException((byte) 5);
      }

      // The cast truncates toward zero, so 4.9 periods compound 4 times, and the floor calls below
      // leave the value as it is.
      int payPerYear = (int) number;
      double res = payPerYear;
      res = Math.floor(res);
      res = nominalRate / res + 1.0;
      // Example: rate 0.0525 with 4 periods gives 1.013125^4 - 1, about 0.053543.
      res = Math.pow(res, Math.floor(payPerYear)) - 1.0;

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * There are two entries: the nominal rate and the number of periods.
   */
  private static final int[] argumentTypes = new int[] {
    3, 3, };

  private static final int[] argumentFlags = new int[] {
    1, 1, };

}
