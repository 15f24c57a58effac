package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartMath;

/**
 * Same bit layout as ChartTypeAreaRecord: mask 1 is position 0 and mask 2 is position 1, for both
 * the setters and the getters.
 */
public final class ChartTypeLineRecord extends ChartTypeRecord{

   public short flags;

   public void setFlag1(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 1, b);
   }

   public void setFlag2(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 2, b);
   }

   public ChartTypeLineRecord()
   {
      super();
   }

   /**
    * Used only by clone to copy the primitive flags value.
    */
   private ChartTypeLineRecord(short flags)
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
      return new ChartTypeLineRecord(this.flags);
   }
}
