/*
 * Checked HPSFException subtype, built with or without a message.
 */
package com.tf.org.apache.poi.hpsf;

public class MarkUnsupportedException extends HPSFException
{
  public MarkUnsupportedException(String msg)
  {
    super(msg);
  }
  public MarkUnsupportedException() {
  }
}
