/*
 * Checked HPSFException subtype, built with a message or with none.
 */
package com.tf.org.apache.poi.hpsf;

public class UnexpectedPropertySetTypeException extends HPSFException
{
  public UnexpectedPropertySetTypeException(String msg)
  {
    super(msg);
  }
  public UnexpectedPropertySetTypeException() {
  }
}
