package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Gridline kind of an axis. */
public class GridInfo extends ChartDoc {
    public short gridType;

    @Override
    public Object clone() {
        GridInfo copy = new GridInfo();
        copy.gridType = gridType;
        return copy;
    }
}
