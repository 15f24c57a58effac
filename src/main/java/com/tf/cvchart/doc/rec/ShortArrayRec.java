/*
 * Record pairing a count with a short array.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class ShortArrayRec extends ChartDoc
{
  public short count;
  public short[] values;

  /**
   * Allocates count slots and copies values.length entries, so values must be non-null and count
   * at least values.length.
   */
  public final Object clone()
  {
    ShortArrayRec shortArrayRec = new ShortArrayRec();
    shortArrayRec.count = this.count;
    shortArrayRec.values = new short[this.count];
    System.arraycopy(this.values, 0, shortArrayRec.values, 0, this.values.length);
    return shortArrayRec;
  }
}
