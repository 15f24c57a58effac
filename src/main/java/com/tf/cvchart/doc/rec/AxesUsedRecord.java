package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Number of axis groups in use (BIFF AXESUSED record). */
public class AxesUsedRecord extends ChartDoc {
    public short count = 1;

    @Override
    public Object clone() {
        AxesUsedRecord copy = new AxesUsedRecord();
        copy.count = count;
        return copy;
    }
}
