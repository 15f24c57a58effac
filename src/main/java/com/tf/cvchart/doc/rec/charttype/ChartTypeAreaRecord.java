/*
 * Keeps two boolean options packed into one short. Each setter rewrites flags through
 * ChartMath.setFlag with mask 1 or 2, and each getter reads it back with the matching mask at bit
 * position 0 or 1.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartMath;

public final class ChartTypeAreaRecord extends ChartTypeRecord{

   public short flags;

   public void setFlag1(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 1, b);
   }

   public void setFlag2(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 2, b);
   }

   public ChartTypeAreaRecord()
   {
      super();
   }

   /**
    * Used only by clone to copy flags.
    */
   private ChartTypeAreaRecord(short flags)
   {
      this.flags = flags;
   }

   public boolean isFlag1()
   {
      return ChartMath.isBitSet(this.flags, (short) 1, 0);
   }

   public boolean isFlag2()
   {
      return ChartMath.isBitSet(this.flags, (short) 2, 1);
   }

   public Object clone()
   {
      return new ChartTypeAreaRecord(this.flags);
   }
}
