/*
 * Holds nine public chart-type settings with no checks except in setShape; clone copies every
 * field through the private constructor.
 */
package com.tf.cvchart.doc.rec.charttype;

public final class ChartTypeExtRecord extends ChartTypeRecord{
   public byte kind;
   public boolean varyColors;
   public short shape;
   public short splitPosition;
   public short splitPercent;
   public short secondPlotSize;
   public short gapWidth;
   public double value;
   public short ext5;

   public ChartTypeExtRecord()
   {
      super();
   }

   private ChartTypeExtRecord(byte kind, boolean varyColors, short shape, short splitPosition, short splitPercent, short secondPlotSize,
           short gapWidth, double value, short ext5)
   {
      super();
      this.kind = kind;
      this.varyColors = varyColors;
      this.shape = shape;
      this.splitPosition = splitPosition;
      this.splitPercent = splitPercent;
      this.secondPlotSize = secondPlotSize;
      this.gapWidth = gapWidth;
      this.value = value;
      this.ext5 = ext5;
   }

   /**
    * Setting shape 3 forces varyColors off. varyColors is a public field, so assigning it true
    * afterwards is not checked; the rule holds only when setShape runs after it.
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
      return new ChartTypeExtRecord(this.kind, this.varyColors, this.shape, this.splitPosition, this.splitPercent, this.secondPlotSize,
              this.gapWidth, this.value, this.ext5);
   }
}
