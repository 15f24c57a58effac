/*
 * Record of an index and an enabled switch.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class SimpleRec extends ChartDoc
{
  public short index;
  public boolean enabled;

  /**
   * Every public constructor leaves enabled true; clone copies the current value afterwards, so a
   * false value survives the copy.
   */
  public SimpleRec()
  {
    this((short)0, true);
  }

  public SimpleRec(short index) {
    this(index, true);
  }

  private SimpleRec(short index, boolean enabled) {
    this.index = index;
    this.enabled = true;
  }

  public final Object clone()
  {
    SimpleRec simpleRec = new SimpleRec();
    simpleRec.index = this.index;
    simpleRec.enabled = this.enabled;
    return simpleRec;
  }
}
