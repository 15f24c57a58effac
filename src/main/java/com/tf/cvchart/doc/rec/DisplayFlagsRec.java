/*
 * Flag word with accessors for masks 1, 2, 16 and 32, which are bits 0, 1, 4 and 5.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class DisplayFlagsRec extends ChartDoc
{
  public short flags;

  /**
   * No accessor here touches bits 2, 3 or above 5, but clone keeps them because it copies the
   * whole word.
   */
  public final void setFirstFlag(boolean value)
  {
    this.flags = ChartMath.setFlag(this.flags, (short)1, value);
  }

  public final void setSecondFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)2, value);
  }

  public final void setFifthFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)16, value);
  }

  public final void setSixthFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)32, value);
  }

  /**
   * Each getter passes a mask and its bit position, for example 16 with 4, and the two must agree
   * when a flag is added.
   */
  public final boolean getFirstFlag() {
    return ChartMath.isBitSet(this.flags, (short)1, 0);
  }

  public final boolean getSecondFlag() {
    return ChartMath.isBitSet(this.flags, (short)2, 1);
  }

  public final boolean getFifthFlag() {
    return ChartMath.isBitSet(this.flags, (short)16, 4);
  }

  public final boolean getSixthFlag() {
    return ChartMath.isBitSet(this.flags, (short)32, 5);
  }

  public final Object clone()
  {
    DisplayFlagsRec displayFlagsRec = new DisplayFlagsRec();
    displayFlagsRec.flags = this.flags;
    return displayFlagsRec;
  }
}
