package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Cell;

/**
 * Callback for each result.
 *
 */
public interface ValueSink {
   
   /**
    * Tells the result type that this sink wants to collect.
    * 
    * @return the result type
    */
   public byte getResultType();
   
   /**
    * Adds a result, with the value content available from the given cell.
    * @param singular whether the result set is singular or not
    * @param cell the cell containing the result data
    * @throws FunctionException if there is a calculation error
    */
   public void addResult(boolean singular, Cell cell) throws FunctionException;
}
