package com.tf.spreadsheet.dex;

import com.tf.cvchart.doc.ChartData;

/**
 * The import writes into the ChartData passed to setChartDoc, and doImport reports the outcome as
 * a boolean.
 */
public interface ChartImporter {
    /**
     * 차트를 로딩한다.
     */
    public boolean doImport();

    /**
     * 저장할 ChartData를 설정한다.
     * 
     * @param chartData
     */
    public void setChartDoc(ChartData chartData);
}
