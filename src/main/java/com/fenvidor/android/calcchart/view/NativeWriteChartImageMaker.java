/*
 * Renders the chart that NativeWriteChartImporter registered under key into image bytes, using the
 * sheet held by its CvChartCopy; it returns null when the key holds no CvChartCopy.
 */
package com.fenvidor.android.calcchart.view;

import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.util.ChartTypeRegistry;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calcchart.view.filter.xls.AndroidChartImageHelper;

public class NativeWriteChartImageMaker {

  public static byte[] makeByteArrayOfChartImage(int key, int w, int h, float scale) {
    byte[] data = null;
    ChartData chartDoc = ChartTypeRegistry.getChartType(key);
    if (chartDoc != null && chartDoc instanceof CvChartCopy) {
      Sheet book = ((CvChartCopy) chartDoc).sheet;
      data = AndroidChartImageHelper.getInstance().makeByteArrayOfChartImage(chartDoc, book, w, h, scale);
    }
    return data;
  }
}
