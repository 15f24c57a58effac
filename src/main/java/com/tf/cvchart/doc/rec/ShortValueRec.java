/*
 * Record holding one short value, which clone copies.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class ShortValueRec extends ChartDoc
{
  public short value;

  public final Object clone()
  {
    ShortValueRec shortValueRec = new ShortValueRec();
    shortValueRec.value = this.value;
    return shortValueRec;
  }
}
