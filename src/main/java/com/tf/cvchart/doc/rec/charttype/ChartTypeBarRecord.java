/*
 * Holds a type code, a gap width and three boolean options packed into flags with masks 1, 2 and
 * 4, read back at bit positions 0, 1 and 2; clone copies all three fields.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartMath;

public final class ChartTypeBarRecord extends ChartTypeRecord{

   public short type;
   public short gapWidth;
   public short flags;

   /**
    * A new record defaults to type 0, gap width 50 and all flags cleared.
    */
   public ChartTypeBarRecord()
   {
      this((short) 0, (short) 50, (short) 0);
   }

   public void setFlag1(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 1, b);
   }

   public void setFlag2(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 2, b);
   }

   public void setFlag4(boolean b)
   {
      this.flags = ChartMath.setFlag(this.flags, (short) 4, b);
   }

   public ChartTypeBarRecord(short type, short gapWidth, short flags)
   {
      this.type = type;
      this.gapWidth = gapWidth;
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

   /**
    * Mask 4 pairs with bit position 2, matching setFlag4.
    */
   public boolean isFlag4()
   {
      return ChartMath.isBitSet(this.flags, (short) 4, 2);
   }

   public Object clone()
   {
      return new ChartTypeBarRecord(this.type, this.gapWidth, this.flags);
   }
}
