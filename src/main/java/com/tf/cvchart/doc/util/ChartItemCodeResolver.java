package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;

public final class ChartItemCodeResolver{

   /**
    * Get a code for line item name.
    *
    * @param chartData
    * @param series
    *           chart series
    * @param labelOnly
    *           flag indicating whether or not the value is on labels
    * @return a code for line item name
    */
   public static byte getItemCode(ChartData chartData, ChartSeries2 series, boolean labelOnly)
   {
      if (series.isPieType() == false) {
         return 99;
      }

      if (series.isExploded()) {
         return 99;
      }

      ChartElement dataLabels = series.dataLabels;
      if (dataLabels == null || dataLabels.title == null) {
         return 99;
      }

      byte nameRef = 99;
      int cellCount = chartData.getCellCount();

      // The lower count of each pair needs a line-like series and the higher one needs an x axis;
      // anything else keeps 99.
      if (labelOnly) {
         if (cellCount == 4) {
            if (series.isLineLike()) {
               nameRef = 50;
            }
         } else if (cellCount == 5 && series.xAxis != null) {
            nameRef = 51;
         }
      } else {
         if (cellCount == 3) {
            if (series.isLineLike()) {
               nameRef = 48;
            }
         } else if (cellCount == 4 && series.xAxis != null) {
            nameRef = 49;
         }
      }

      return nameRef;
   }

}
