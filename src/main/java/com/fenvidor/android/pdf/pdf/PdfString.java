/*
 * Holds a PDF string's text in a public mutable field; toString wraps it in parentheses, so abc
 * prints as (abc).
 */
package com.fenvidor.android.pdf.pdf;

public final class PdfString {
   public String value;

   public PdfString(String string) {
      this.value = string;
   }

   public String toString() {
      return "(" + this.value + ")";
   }

   public PdfString(StringBuffer buffer) {
      this.value = buffer.toString();
   }

   public PdfString(char[] chars, int length) {
      this.value = new String(chars, 0, length);
   }

   public final String getValue() {
      return this.value;
   }
}
