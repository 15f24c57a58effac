/*
 * Holds text elements in insertion order and looks one up by key.
 */
package com.tf.show.extra.simple;

import java.util.LinkedList;

public final class ElementList {
   public LinkedList<TextElement> elements = new LinkedList<TextElement>();

   /**
    * Scans from the front, so with duplicate keys the earliest added element wins; returns null if
    * none match.
    */
   public final TextElement findByKey(int key) {
      for (TextElement element : elements) {
         if (element.getKey() == key) {
            return element;
         }
      }
      return null;
   }

   public final void addElement(TextElement elem) {
      elements.add(elem);
   }
}
