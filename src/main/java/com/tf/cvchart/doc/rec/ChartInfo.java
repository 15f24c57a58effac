package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Link of a series to its chart group (BIFF SERTOCRT record): index is the chart group. */
public class ChartInfo extends ChartDoc {
    public short index;

    @Override
    public Object clone() {
        ChartInfo copy = new ChartInfo();
        copy.index = index;
        return copy;
    }
}
