/*
 * Turns a string into a singly linked chain of DateToken pieces that callers step through with
 * next. The constructor seeds an empty sentinel head and lets tokenize append after it. It then
 * resets tail to the sentinel, so tail is first the building end and afterwards the read cursor
 * that next advances. The first next call therefore returns the first real token.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CharUtil;

public final class TokenList {
  
  DateToken head;
  
  DateToken tail;

  private static int skipDigits(char chars[], int i) {
    for (int j = i; j < chars.length; j++)
      if (!Character.isDigit(chars[j]))
        return j;

    return chars.length;
  }

  public final DateToken next() {
    tail = tail.next;
    return tail;
  }

  private void append(DateToken token) {
    tail.next = token;
    tail = token;
  }

  // Splits the text into digit runs, separators and the text between them.
  private void tokenize(String s) {
    char chars[] = CharUtil.toNormalizedChars(s);
    int i = 0;
    int j = 0;
    for (; i < chars.length; i++) {
      char c = chars[i];
      switch (c) {
      case 45: // '-'
      case 47: // '/'
      case 58: // ':'
      case 32: // ' '
        if (j < i)
          append(new DateToken(new String(chars, j, i - j)));
        append(new DateToken(new String(chars, i, 1)));
        if (c == 32) {
          // Spaces after this one are skipped. On -1 the scan ends; otherwise i is set one before
          // the returned index, so the loop's increment resumes there.
          int k = CharUtils.skipSpaces(chars, i + 1);
          if (k == -1)
            i = chars.length;
          else
            i = k - 1;
        }
        j = i + 1;
        break;

      default:
        // Non-digits fall through and accumulate between j and i until a separator or a digit
        // flushes them, so "12/3pm" yields "12", "/", "3", "pm".
        if ((c < '0') || (c > '9'))
          break;
        if (j < i)
          append(new DateToken(new String(chars, j, i - j)));
        j = skipDigits(chars, i + 1);
        append(new DateToken(new String(chars, i, j - i)));
        i = j - 1;
        j = i + 1;
        break;

      case 46: // '.'
        if (j < i)
          append(new DateToken(new String(chars, j, i - j)));
        append(new DateToken(new String(chars, i, 1)));
        j = i + 1;
        break;
      }
    }

    if (j < i)
      append(new DateToken(new String(chars, j, i - j)));
  }

  public TokenList(String s) {
    head = new DateToken("");
    tail = head;
    tokenize(s);
    tail = head;
  }
}
