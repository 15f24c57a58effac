package com.tf.show.filter;

import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowFilterListener;
import com.rensanor.io.RoBinary;

/**
 * <p>
 * This interface should be implemented by specific {@link ShowDoc} readers. Each implementation should define the convertion process
 * from the specific file data to {@link ShowDoc} model data.
 * </p>
 */
public interface ShowReader {

   /**
    * Convert the file data to ShowDoc model data.
    * 
    * @param bin original file data.
    * @param showDoc Show document model instance
    * @throws ShowFilterException filter exception
    */
   public void read(RoBinary bin, ShowDoc showDoc) throws ShowFilterException;

   /**
    * Gets the model which contains the information read from a file
    * after calling the <code>read</code> method.
    * 
    * @return the read model. It is not {@code ShowDoc}.
    */
   public DocumentProperties getModel();
   
   /**
    * Adds a listener that is notified about events occuring in the reader.
    * 
    * @param listener a listener to add.
    */
   public abstract void addListener(ShowFilterListener listener);

   /**
    * Removes a listener.
    * 
    * @param listener a listener to remove.
    */
   public abstract void removeListener(ShowFilterListener listener);
}
