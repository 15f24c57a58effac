package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Link of a series to its chart group (BIFF SERTOCRT record) and its ids. */
public class ChartInfo extends ChartDoc {
    public short index;
    public short id;
    public short groupIndex;
    public short chartGroupIndex;
    public short axisId;
    public short chartType;

    @Override
    public Object clone() {
        ChartInfo copy = new ChartInfo();
        copy.index = index;
        copy.id = id;
        copy.groupIndex = groupIndex;
        copy.chartGroupIndex = chartGroupIndex;
        copy.axisId = axisId;
        copy.chartType = chartType;
        return copy;
    }
}
