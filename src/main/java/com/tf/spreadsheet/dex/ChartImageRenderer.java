/*
 * Turns a sheet's chart data into image bytes of the given size.
 */
package com.tf.spreadsheet.dex;

import com.tf.cvchart.doc.ChartData;
import com.tf.spreadsheet.doc.Sheet;

public interface ChartImageRenderer {
    public byte[] makeByteArrayOfChartImage(ChartData chartData, Sheet sheet, int width, int height);
}
