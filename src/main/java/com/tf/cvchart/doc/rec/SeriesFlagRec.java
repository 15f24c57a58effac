/*
 * Record of a mode and two short values; only mode 1 counts as enabled.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class SeriesFlagRec extends ChartDoc
{
  public short mode;
  public short first;
  public short second;

  public final boolean isEnabled()
  {
    return this.mode == 1;
  }

  public SeriesFlagRec() {
  }

  public SeriesFlagRec(short mode, short first, short second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  /**
   * A null record is inactive, as is any mode other than 1, such as 0 or 2.
   */
  public static boolean isActive(SeriesFlagRec record) {
    return (record != null) && (record.isEnabled());
  }

  public final Object clone()
  {
    SeriesFlagRec record = new SeriesFlagRec();
    record.mode = this.mode;
    record.first = this.first;
    record.second = this.second;
    return record;
  }
}
