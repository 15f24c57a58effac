/*
 * Contract for producing an ElementList of text elements from a document session.
 */
package com.tf.show.filter;

import com.tf.show.extra.simple.ElementList;
import com.rensanor.io.DocumentSession;

public interface ShowFilter {
   public ElementList filter(DocumentSession context);
}
