/*
 * Checked exception with an optional message; MarkUnsupportedException and
 * UnexpectedPropertySetTypeException extend it.
 */
package com.tf.org.apache.poi.hpsf;

public class HPSFException extends Exception
{
  private Throwable reason;

  public HPSFException(String reason)
  {
    super(reason);
  }

  public HPSFException() {
  }
}
