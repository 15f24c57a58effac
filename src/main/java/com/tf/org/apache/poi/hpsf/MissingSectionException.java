/*
 * Unchecked exception extending the library's HPSFRuntimeException, built with or without a
 * message.
 */
package com.tf.org.apache.poi.hpsf;

import org.apache.poi.hpsf.HPSFRuntimeException;

public class MissingSectionException extends HPSFRuntimeException
{
  public MissingSectionException(String msg)
  {
    super(msg);
  }

  public MissingSectionException() {
  }
}
