/*
 * Defines an identity function over 32 components: evaluate copies input[0..31] into output
 * unchanged, and the constructor gives each of the 32 inputs the domain 0 to 1 and declares no
 * range.
 */
package com.fenvidor.android.pdf.pdf;

final class FunctionTable extends PdfFunction
{
   @Override
   public final void evaluate(double[] input, double[] output)
   {
      for (int i = 0; i < 32; ++i)
      {
         output[i] = input[i];
      }

   }

   @Override
   public final Object clone()
   {
      FunctionTable functionTable = new FunctionTable();
      copyTo(functionTable);
      return functionTable;
   }

   public FunctionTable()
   {
      this.inputCount = 32;
      this.outputCount = 32;
      this.domain = new double[this.inputCount][2];

      for (int i = 0; i < this.inputCount; ++i)
      {
         this.domain[i][0] = 0.0D;
         this.domain[i][1] = 1.0D;
      }

      this.hasRange = false;
   }
}
