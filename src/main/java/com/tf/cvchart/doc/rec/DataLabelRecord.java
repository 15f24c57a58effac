package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Data label container record of an axis. */
public class DataLabelRecord extends ChartDoc {

    @Override
    public Object clone() {
        DataLabelRecord copy = new DataLabelRecord();
        return copy;
    }
}
