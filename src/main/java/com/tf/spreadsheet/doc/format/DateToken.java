package com.tf.spreadsheet.doc.format;

/**
 * One piece of a date or time typed into a cell, as {@link TokenList} splits it: a run of digits,
 * a separator or the text between them. Tokens are chained through next.
 */
final class DateToken {
  final String text;

  /** The number a digit run reads as (at most Short.MAX_VALUE), else -1. */
  final short value;

  DateToken next;

  DateToken(String text) {
    this.text = text;
    int number = text.isEmpty() ? -1 : 0;
    for (int i = 0; i < text.length() && number >= 0; i++) {
      int digit = Character.digit(text.charAt(i), 10);
      number = digit < 0 ? -1 : Math.min(number * 10 + digit, Short.MAX_VALUE);
    }
    this.value = (short) number;
  }

  boolean isNumber() {
    return value >= 0;
  }
}
