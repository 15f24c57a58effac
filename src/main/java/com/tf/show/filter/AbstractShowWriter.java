package com.tf.show.filter;

import com.rensanor.io.DocumentSession;
import com.tf.show.util.LoadFilesTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is the base class for the Show writers.
 * </p>
 */
public abstract class AbstractShowWriter implements LoadFilesTask {
   /**
    * The initial capacity is one; the list still grows as more entries are added.
    */
   protected final List<Object> entries = new ArrayList<Object>(1);

   /**
    * session instance.
    */
   protected DocumentSession context;

   /**
    * Creates the writer with a session instance.
    * 
    * @param context session instance
    */
   public AbstractShowWriter(DocumentSession context) {
      // The session is stored as given, with no null check.
      this.context = context;
   }
}
