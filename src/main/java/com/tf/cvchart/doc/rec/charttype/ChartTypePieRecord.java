/*
 * Holds a mode, an explosion value and flags, all zero by default. Only the bit with mask 2 at
 * position 1 has an accessor, so other flag bits are set through the public field.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartMath;

public final class ChartTypePieRecord extends ChartTypeRecord{

   public short mode;
   public short explosion;
   public short flags;

   public ChartTypePieRecord()
   {
      this((short) 0, (short) 0, (short) 0);
   }

   private ChartTypePieRecord(short mode, short explosion, short flags)
   {
      this.mode = mode;
      this.explosion = explosion;
      this.flags = flags;
   }

   public boolean isFlag2()
   {
      return ChartMath.isBitSet(this.flags, (short) 2, 1);
   }

   public Object clone()
   {
      return new ChartTypePieRecord(this.mode, this.explosion, this.flags);
   }
}
