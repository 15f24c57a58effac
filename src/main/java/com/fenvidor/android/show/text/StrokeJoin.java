/*
 * Corner style where stroked segments meet; dashed underlines use BEVEL.
 */
package com.fenvidor.android.show.text;

public enum StrokeJoin {
   MITER,
   ROUND,
   BEVEL;

   private static final StrokeJoin[] ALL = {StrokeJoin.MITER, StrokeJoin.ROUND, StrokeJoin.BEVEL};
}
