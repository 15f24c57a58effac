/*
 * Computes a security's discount rate as (redemption - price) / (redemption * year fraction). The
 * work is done inline in evaluate. It reads settlement, maturity, price, redemption and an
 * optional basis, checks them, and takes the year fraction from YEARFRAC.yearFrac on the floored
 * dates, using the spreadsheet's 1904 date flag. Failed checks give error code 5, and other
 * throwables are logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

public class DISC extends BaseFunction {
  /** Constructor. */
  public DISC() {
    super();
    argIndex = 27;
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

      double settlement = evaluator.evaluateValue(refs[0]);
      double maturity = evaluator.evaluateValue(refs[1]);
      double pr = evaluator.evaluateValue(refs[2]);
      double redemption = evaluator.evaluateValue(refs[3]);
      int basis = 0;
      // Basis is read only when a fifth, non-empty argument exists; otherwise it is 0.
      if (refs.length == 5 && !(refs[4] instanceof EmptyValue)) {
        basis = toInt(Double.valueOf(evaluator.evaluateValue(refs[4])));
      }

      boolean is1904Date = ss.getThemeSet().isDate1904();
      double res;
      // Price and redemption must both be positive. This also keeps the redemption factor of the
      // divisor nonzero. Settlement must come before maturity, so the year fraction is positive.
      if (pr <= 0.0 || redemption <= 0.0 || settlement >= maturity) {
        throw new FunctionException((byte) 5);
      }

      // Example: price 97.975, redemption 100 and a year fraction of 0.5 give 2.025 / 50 = 0.0405.
      res = redemption - pr;
      // The dates are floored only here, after the order check above compared the unfloored
      // values.
      res /= (redemption * YEARFRAC.yearFrac(is1904Date, true, Math.floor(settlement),
          Math.floor(maturity), basis));

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * There are five entries, one for each argument slot; basis is the fifth.
   */
  private static final int[] argumentTypes = new int[] {
    3, 3, 3, 3, 3, };

  private static final int[] argumentFlags = new int[] {
    1, 1, 1, 1, 1 };

}
