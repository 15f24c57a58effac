package com.fenvidor.android.pdf.pdf;

final class IntPair2
{
   int first;
   int second;

   public IntPair2(int first, int second)
   {
      this.first = first;
      this.second = second;
   }
}
