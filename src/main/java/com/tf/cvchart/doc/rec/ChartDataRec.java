/*
 * Range-and-format record with a flags word and three transient cached values that clone carries
 * along.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartMath;

public final class ChartDataRec extends ChartDoc
{
  public short type;
  public short startIndex;
  public short endIndex;
  public short count;
  public short step;
  public short precision;
  /**
   * 16 sets only bit 4, so a new record reports isVisible false until bit 0 is set.
   */
  public short flags = 16;

  /**
   * transient keeps these fields out of Java serialization; clone still copies them.
   */
  public transient int cacheX = 0;

  public transient int cacheY = 0;

  public transient double cachedValue;

  public final void setInverted(boolean value)
  {
    this.flags = ChartMath.setFlag(this.flags, (short)2, value);
  }

  public final boolean isVisible() {
    return ChartMath.isBitSet(this.flags, (short)1, 0);
  }

  public final Object clone()
  {
    ChartDataRec chartDataRec = new ChartDataRec();
    chartDataRec.type = this.type;
    chartDataRec.startIndex = this.startIndex;
    chartDataRec.endIndex = this.endIndex;
    chartDataRec.count = this.count;
    chartDataRec.step = this.step;
    chartDataRec.precision = this.precision;
    chartDataRec.flags = this.flags;

    chartDataRec.cacheX = this.cacheX;
    chartDataRec.cacheY = this.cacheY;
    chartDataRec.cachedValue = this.cachedValue;
    return chartDataRec;
  }
}
