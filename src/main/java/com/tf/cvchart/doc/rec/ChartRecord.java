package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Position and size of the chart (BIFF CHART record). */
public class ChartRecord extends ChartDoc {
    public int x;
    public int y;
    /** size of the chart area in points */
    public int width;
    public int height;

    @Override
    public Object clone() {
        ChartRecord copy = new ChartRecord();
        copy.width = width;
        copy.height = height;
        copy.x = x;
        copy.y = y;
        return copy;
    }
}
