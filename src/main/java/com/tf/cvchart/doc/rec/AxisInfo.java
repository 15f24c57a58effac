package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Parent series of an error bar or trend line (BIFF SERPARENT record): index is the parent series, counted from 1. */
public class AxisInfo extends ChartDoc {
    public short index;

    @Override
    public Object clone() {
        AxisInfo copy = new AxisInfo();
        copy.index = index;
        return copy;
    }
}
