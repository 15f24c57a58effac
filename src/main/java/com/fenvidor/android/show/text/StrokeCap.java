/*
 * Cap style for stroked line ends; dashed underlines use BUTT.
 */
package com.fenvidor.android.show.text;

public enum StrokeCap {
   BUTT,
   ROUND,
   SQUARE;

   private static final StrokeCap[] ALL = {StrokeCap.BUTT, StrokeCap.ROUND, StrokeCap.SQUARE};
}
