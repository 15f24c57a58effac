/*
 * Record of row and column counts, a level, three style switches and an active flag.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class MarkerRec extends ChartDoc
{
  public short rows;
  public short cols;
  public short level;
  public boolean isHorizontal;
  public boolean isBold;
  public boolean isItalic;
  /** The axis carries markers (read by the tick label layout). */
  public boolean active;

  /**
   * Starts with rows 0, cols 1, level 1 and all switches false.
   */
  public MarkerRec()
  {
    this(false);
  }

  public MarkerRec(short rows, short cols, short level, boolean isHorizontal, boolean isBold, boolean isItalic)
  {
    this.rows = rows;
    this.cols = cols;
    this.level = level;
    this.isHorizontal = isHorizontal;
    this.isBold = isBold;
    this.isItalic = isItalic;
  }

  private MarkerRec(boolean isDefaultMarker) {
    this((short)0, (short)1, (short)1, false, false, false);
  }

  /**
   * active is not a constructor argument, so it is copied separately.
   */
  public final Object clone()
  {
    MarkerRec rec = new MarkerRec(this.rows, this.cols, this.level, this.isHorizontal, this.isBold, this.isItalic);
    rec.active = this.active;
    return rec;
  }
}
