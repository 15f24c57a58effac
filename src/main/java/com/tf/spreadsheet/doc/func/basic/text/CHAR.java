/*
 * Turns one numeric argument into a one-character string. evaluate converts the argument to a
 * number using the workbook's 1904 date-system flag, truncates it with toInt, and passes it to
 * codeToChar, which decodes it through CharsetInfo. A FunctionException becomes a FormulaError
 * with the same code, and any other throwable is logged and reported as error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetInfo;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHAR extends BaseFunction {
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
      double dCode =
          NumberConversions.toNumber(
              owner, owner.getThemeSet().isDate1904(), false, args[0]);
      int code = toInt(dCode);

      return codeToChar(code);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  /**
   * A decoded result of U+FFFD is treated as undecodable and raises error 2. The one exception is
   * code 0x80, which is returned even if it decodes to U+FFFD. The decode and the check both run
   * while holding the class lock.
   */
  private static String codeToChar(int code) throws FunctionException {
    char ch;
    synchronized (CHAR.class) {
      ch = CharsetInfo.decodeChar(code);
      if (code == 0x80 || ch != 0xfffd) {
        return String.valueOf(ch);
      }
      throw new FunctionException((byte) 2);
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

  public CHAR() {
    this.argIndex = 0;
    this.flags = 1;
  }
}
