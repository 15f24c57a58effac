/*
 * Flag word with setters for masks 1, 2 and 4 and getters for masks 1 and 2.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class FlagsRec extends ChartDoc
{
  public short flags;

  public final void setFirstFlag(boolean value)
  {
    this.flags = ChartMath.setFlag(this.flags, (short)1, value);
  }

  public final void setSecondFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)2, value);
  }

  public final boolean getFirstFlag() {
    return ChartMath.isBitSet(this.flags, (short)1, 0);
  }

  public final boolean getSecondFlag() {
    return ChartMath.isBitSet(this.flags, (short)2, 1);
  }

  /**
   * Writes mask 4, which is bit 2; no getter in this class reads it back.
   */
  public final void setFourthFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)4, value);
  }

  public final Object clone()
  {
    FlagsRec flagsRec = new FlagsRec();
    flagsRec.flags = this.flags;
    return flagsRec;
  }
}
