/*
 * Declares one shared constant table of nine byte values for indexed lookup.
 */
package com.tf.cvchart.doc.constant;

public abstract interface CharClassifier
{
  public static final byte[] byteIndexTable = { 2, 1, 3, 4, 5, 8, 9, 6, 7 };
}
