/*
 * Extracts a substring given a 1-based start position and a length. evaluate converts the first
 * argument to unescaped text and the other two to numbers. It rejects either number above
 * Integer.MAX_VALUE with error 2, truncates both with toInt, and calls extractSubstring. An empty
 * third argument counts as a length of 0, which yields an empty string.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MID extends BaseFunction {
  private static final int[] argumentTypes =
      {
        1, 1, 1
      };

  @Override
  public final Object evaluate(
      Spreadsheet owner,
      Object[] args,
      int fRow,
      int fCol,
      int dstRow,
      int dstCol,
      int type,
      byte simplify,
      boolean good) {
    try {
      String str = NumberConversions.toText(args[0]);
      str = FormulaArgs.unescapeText(str);
      boolean oldDateSystem = owner.getThemeSet().isDate1904();
      double m = NumberConversions.toNumber(owner, oldDateSystem, false, args[1]);
      // The upper bound is checked on the double before toInt. Negative and too-small values are
      // left for extractSubstring to reject.
      if (m > (double) Integer.MAX_VALUE) {
        throw new FunctionException((byte) 2);
      }

      int start = toInt(m);
      double n = 0;
      if (args[2] instanceof EmptyValue) {
        n = 0;
      } else {
        n = NumberConversions.toNumber(owner, oldDateSystem, false, args[2]);
      }

      if (n > (double) Integer.MAX_VALUE) {
        throw new FunctionException((byte) 2);
      }

      int howmany = toInt(n);

      return extractSubstring(str, start, howmany);

    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  /**
   * A start below 1 or a negative length raises error 2. Example: with "spreadsheet", start 3 and
   * howmany 4, begin is 2 and the result is substring(2, 6) = "read". A start past the end returns
   * "", and a length that runs past the end returns everything from begin onward.
   */
  private static String extractSubstring(String resultString, int start, int howmany)
      throws FunctionException {
    synchronized (MID.class) {
      try {
        int begin = start - 1;
        if (begin < 0 || howmany < 0) {
          throw new FunctionException((byte) 2);
        }
        if (begin < resultString.length()) {

          if (begin + howmany < resultString.length()) {
            return resultString.substring(begin, begin + howmany);
          }

          return resultString.substring(begin);
        }
      } catch (Exception e) {
        throw new FunctionException((byte) 2);
      }
      return "";
    }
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
  public final boolean isVolatile() {
    return true;
  }

  public MID() {
    this.resultType = 1;
    this.argIndex = 22;
    this.flags = 13;
  }
}
