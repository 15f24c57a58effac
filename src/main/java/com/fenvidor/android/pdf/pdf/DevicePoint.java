/*
 * A plain pair of int values, first and second, set when built.
 */
package com.fenvidor.android.pdf.pdf;

final class DevicePoint
{
   int first;
   int second;

   public DevicePoint(int first, int second)
   {
      this.first = first;
      this.second = second;
   }
}
