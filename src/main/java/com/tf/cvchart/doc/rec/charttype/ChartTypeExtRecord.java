package com.tf.cvchart.doc.rec.charttype;

public final class ChartTypeExtRecord extends ChartTypeRecord{
   public byte kind;
   public boolean varyColors;
   public short shape;
   public short ext1;
   public short ext2;
   public short ext3;
   public short ext4;
   public double value;
   public short ext5;

   public ChartTypeExtRecord()
   {
      super();
   }

   /**
    * Used only by clone. It copies every field as is and does not apply the shape rule of
    * setShape.
    */
   private ChartTypeExtRecord(byte kind, boolean varyColors, short shape, short ext1, short ext2, short ext3,
           short ext4, double value, short ext5)
   {
      super();
      this.kind = kind;
      this.varyColors = varyColors;
      this.shape = shape;
      this.ext1 = ext1;
      this.ext2 = ext2;
      this.ext3 = ext3;
      this.ext4 = ext4;
      this.value = value;
      this.ext5 = ext5;
   }

   /**
    * Shape 3 does not keep varyColors, so choosing it clears the flag. varyColors is public, so
    * setting it true afterwards is not checked.
    */
   public void setShape(short shape)
   {
      this.shape = shape;
      if (this.shape == 3 && this.varyColors) {
         this.varyColors = false;
      }
   }

   public Object clone()
   {
      return new ChartTypeExtRecord(this.kind, this.varyColors, this.shape, this.ext1, this.ext2, this.ext3,
              this.ext4, this.value, this.ext5);
   }
}
