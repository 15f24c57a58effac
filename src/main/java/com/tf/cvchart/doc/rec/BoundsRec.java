/*
 * Rectangle record with position, size, border width and fill and border switches, compared and
 * copied field by field.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

public final class BoundsRec extends ChartDoc
{
  public int left;
  public int top;
  public short width;
  public short height;
  public short borderWidth;
  public boolean filled;
  public boolean bordered;

  /**
   * Defaults are origin 0,0, width 1, height 0, border width 0, filled and not bordered.
   */
  public BoundsRec()
  {
    this(0, 0, (short)1, (short)0, (short)0, true, false);
  }

  public BoundsRec(int left, int top, short width, short height, short borderWidth, boolean filled, boolean bordered)
  {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    this.borderWidth = borderWidth;
    this.filled = filled;
    this.bordered = bordered;
  }

  /**
   * Returns true only when all seven fields match; another must be non-null.
   */
  public final boolean isSameAs(BoundsRec another)
  {
    if (this.filled != another.filled) return false;
    if (this.bordered != another.bordered) return false;
    if (this.top != another.top) return false;
    if (this.left != another.left) return false;
    if (this.borderWidth != another.borderWidth) return false;
    if (this.height != another.height) return false;
    if (this.width != another.width) return false;

    return true;
  }

  /**
   * Starts from the default constructor and then overwrites all seven fields, so no default value
   * survives.
   */
  public final Object clone()
  {
    BoundsRec boundsRec = new BoundsRec();
    boundsRec.left = this.left;
    boundsRec.top = this.top;
    boundsRec.width = this.width;
    boundsRec.height = this.height;
    boundsRec.borderWidth = this.borderWidth;
    boundsRec.filled = this.filled;
    boundsRec.bordered = this.bordered;
    return boundsRec;
  }
}
