/*
 * Base for show readers that stores the document session and a list of listeners; subclasses
 * supply read and getModel from ShowReader.
 */
package com.tf.show.filter;

import com.tf.show.filter.event.ShowFilterListener;
import com.rensanor.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractShowReader implements ShowReader {
   /**
    * Backed by an ArrayList, so adding the same listener twice stores it twice and removeListener
    * drops only the first occurrence.
    */
   protected List<ShowFilterListener> listeners = new ArrayList<ShowFilterListener>(4);

   /**
    * session instance.
    */
   protected DocumentSession context;

   /**
    * Creates the reader with a session instance.
    * 
    * @param context session instance
    */
   public AbstractShowReader(DocumentSession context) {
      this.context = context;
   }


   /*
    * (non-Javadoc)
    * @see com.tf.show.filter.ShowReader#addListener(com.tf.show.filter.event.ShowFilterListener)
    */
   @Override
   public final void addListener(ShowFilterListener listener) {
      listeners.add(listener);
   }


   /*
    * (non-Javadoc)
    * @see com.tf.show.filter.ShowReader#removeListener(com.tf.show.filter.event.ShowFilterListener)
    */
   @Override
   public final void removeListener(ShowFilterListener listener) {
      listeners.remove(listener);
   }
}
