/*
 * Returns the character count of its single argument as a Double. The argument is converted to
 * text, unescaped with FormulaArgs.unescapeText, and measured by stringLength. A FunctionException
 * keeps its error code, while any other throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LEN extends BaseFunction {
  private static final int[] argumentTypes =
      {
        1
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
      String resultString = NumberConversions.toText(args[0]);
      // Unescaping comes before measuring, so the count is taken from the unescaped text rather
      // than the raw string.
      resultString = FormulaArgs.unescapeText(resultString);
      int result = stringLength(resultString);
      return new Double((double) result);

    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  /**
   * String.length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
   * counts as two, and an empty string gives 0.
   */
  private static int stringLength(String resultString) {
    synchronized (LEN.class) {
      return resultString.length();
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

  public LEN() {
    this.argIndex = 11;
    this.flags = 12;
  }
}
