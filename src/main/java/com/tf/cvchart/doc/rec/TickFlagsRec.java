/*
 * Four-bit flag word that starts with masks 1, 2, 4 and 8 all set; each setter changes one mask
 * and equals compares the word.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class TickFlagsRec extends ChartDoc
{
  /**
   * 15 is 1 + 2 + 4 + 8, so every setter starts from its bit set.
   */
  public short flags = 15;

  public final void setFirstFlag(boolean value)
  {
    this.flags = ChartMath.setFlag(this.flags, (short)1, value);
  }

  public final void setSecondFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)2, value);
  }

  public final void setThirdFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)4, value);
  }

  public final Object clone()
  {
    // Copies the whole word, including any bits above mask 8.
    TickFlagsRec tickFlagsRec = new TickFlagsRec();
    tickFlagsRec.flags = this.flags;
    return tickFlagsRec;
  }

  public final void setFourthFlag(boolean value) {
    this.flags = ChartMath.setFlag(this.flags, (short)8, value);
  }

  public final boolean equals(Object object) {
    // Only flags is compared; null or another type is not equal.
    if (!(object instanceof TickFlagsRec)) {
      return false;
    }
    TickFlagsRec target = (TickFlagsRec)object;
    return target.flags == this.flags;
  }
}
