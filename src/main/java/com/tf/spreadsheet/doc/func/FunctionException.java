/*
 * A checked exception that carries a byte error code in its public m_error field.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.ReferenceToken;

public class FunctionException extends Exception implements ReferenceToken {

  public byte m_error;

  public FunctionException(byte error) {
    m_error = error;
  }
}
