package com.tf.spreadsheet.doc.util;

/**
 * The base class for all clonable objects.
 */
abstract public class CloneableBase implements Cloneable {
  /**
   * Clones the object.
   */
  @Override
  abstract public Object clone();
}
