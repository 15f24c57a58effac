/*
 * Wraps one flags short whose mask-1 bit is set through ChartMath.setFlag; it starts at zero and
 * clone copies it.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartMath;

public final class ChartTypeSingleFlagRecord extends ChartTypeRecord{

   public short flags;

   public ChartTypeSingleFlagRecord()
   {
      this((short) 0);
   }

   private ChartTypeSingleFlagRecord(short flags)
   {
      this.flags = flags;
   }

   public void setFlag1(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 1, b);
   }

   public Object clone()
   {
      return new ChartTypeSingleFlagRecord(this.flags);
   }
}
