package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Position and size of the chart (BIFF CHART record). */
public class ChartRecord extends ChartDoc {

    @Override
    public Object clone() {
        ChartRecord copy = new ChartRecord();
        return copy;
    }
}
