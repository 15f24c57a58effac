/*
 * A keyed text node that builds its text one character at a time, carries an optional label, and
 * answers substring or whole-word searches.
 */
package com.tf.show.extra.simple;

import java.util.ArrayList;

public final class TextElement extends TypedSimpleNode<Object> {
   /**
    * Stays null until appendChar creates it; containsText treats null as no match.
    */
   public StringBuffer text = null;
   /**
    * Stays null until setLabel creates it.
    */
   public TextDetails details = null;

   private ArrayList<Object> children = new ArrayList<Object>();

   public TextElement(int key) {
      this.key = key;
   }

   public final void appendChar(char ch) {
      if (text == null) {
         text = new StringBuffer();
      }
      text.append(ch);
   }

   public final void setLabel(String label) {
      if (details == null) {
         details = new TextDetails();
      }
      details.label = label;
   }

   public final boolean containsText(String textToFind, boolean isCaseSensitived, boolean isWholeWord) {

      if (text == null) {
         return false;
      }

      String value = text.toString();

      boolean result = isCaseSensitived ? value.contains(textToFind) : value.toLowerCase().contains(textToFind.toLowerCase());

      // The whole-word pass splits on single spaces and compares trimmed, lowercased words, so
      // "Red apple" matches "APPLE" but a word written "apple," with a comma does not.
      if (result && isWholeWord) {
         String[] s = value.split(" ");
         for (String word : s) {
            result = word.toLowerCase().trim().equals(textToFind.toLowerCase().trim());
            if (result) {
               break;
            }
         }
      }

      return result;
   }
}
