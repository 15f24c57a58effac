/*
 * Removes leading and trailing spaces and collapses each run of inner spaces to a single space.
 * evaluate converts the argument to unescaped text and hands it to trimSpaces. trimSpaces walks
 * the characters word by word with skipSpaces and skipWord, copying each word plus one following
 * space into a buffer sized to the input. Only the character 0x20 counts as a separator, so tabs
 * and other whitespace stay inside words.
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

public class TRIM extends BaseFunction {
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
      String str = NumberConversions.toText(args[0]);
      str = FormulaArgs.unescapeText(str);
      return trimSpaces(str);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  private static String trimSpaces(String str) throws FunctionException {
    synchronized (TRIM.class) {
      try {
        // Returning early on empty input guarantees inputStr[0] below is only read when at least
        // one character exists.
        if (str.length() != 0) {
          char[] inputStr = str.toCharArray();
          char[] outputStr = new char[inputStr.length];
          int currChar = 0;
          int lastChar = 0;

          // If nothing but spaces follows, skipSpaces returns -1 and the result is "".
          if (inputStr[currChar] == ' ') {
            currChar = skipSpaces(inputStr, currChar);
            if (currChar == -1) {
              return "";
            }
          }

          while (true) {
            // The scan starts one past currChar because currChar is already known to be a
            // non-space. The result is the index of the space that ends the word.
            int nextWordBegin = skipWord(inputStr, currChar + 1);

            // final word
            if (nextWordBegin == -1) {
              int oneWordLen = inputStr.length - currChar;
              System.arraycopy(inputStr, currChar, outputStr, lastChar, oneWordLen);
              lastChar += oneWordLen;
              break;
            }

            int oneWordLen = nextWordBegin - currChar;
            // nextWordBegin holds a space, so scanning from the next index finds the following
            // word. -1 means only trailing spaces remain, so the word is copied without a space
            // after it.
            int beginOfNextWord = skipSpaces(inputStr, nextWordBegin + 1);
            if (beginOfNextWord == -1) {
              System.arraycopy(inputStr, currChar, outputStr, lastChar, oneWordLen);
              lastChar += oneWordLen;
              break;
            }

            // Copying oneWordLen + 1 characters takes the word and exactly one of its trailing
            // spaces. Example: "  ab   cd " starts at 2, copies "ab " (ending at index 4), jumps
            // to 7, then copies "cd" and returns "ab cd".
            System.arraycopy(inputStr, currChar, outputStr, lastChar, oneWordLen + 1);
            lastChar += oneWordLen + 1;

            // continue the loop
            currChar = beginOfNextWord;
          }

          // lastChar equals the number of characters written, so only the filled part of the
          // buffer becomes the result.
          return new String(outputStr, 0, lastChar);
        } else {
          return "";
        }
      } catch (Exception e) {
        throw new FunctionException((byte) 2);
      }
    }
  }

  // returns -1 when only spaces follow
  private static final int skipSpaces(char[] source, int pos) {
    int i = pos;
    while (i < source.length && source[i] == 0x20) {
      ++i;
    }
    return i < source.length ? i : -1;
  }

  // returns -1 when the word runs to the end
  private static final int skipWord(char[] source, int pos) {
    int i = pos;
    while (i < source.length && source[i] != 0x20) {
      ++i;
    }
    return i < source.length ? i : -1;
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

  public TRIM() {
    this.argIndex = 11;
    this.flags = 12;
  }
}
