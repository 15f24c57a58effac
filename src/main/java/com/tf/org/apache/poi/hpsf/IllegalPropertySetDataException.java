/*
 * Unchecked exception extending the library's HPSFRuntimeException, built from a message, from a
 * cause, or from nothing.
 */
package com.tf.org.apache.poi.hpsf;

import org.apache.poi.hpsf.HPSFRuntimeException;

public class IllegalPropertySetDataException extends HPSFRuntimeException
{
  public IllegalPropertySetDataException(String msg)
  {
    super(msg);
  }
  public IllegalPropertySetDataException(Throwable reason) { super(reason); } 
  public IllegalPropertySetDataException() {
  }
}
