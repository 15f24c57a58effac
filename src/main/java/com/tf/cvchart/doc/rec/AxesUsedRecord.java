package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Number of axis groups in use (BIFF AXESUSED record). */
public class AxesUsedRecord extends ChartDoc {
    /** Starts at none: the xlsx importer adds one for each value axis it reads. */
    public short count;

    @Override
    public Object clone() {
        AxesUsedRecord copy = new AxesUsedRecord();
        copy.count = count;
        return copy;
    }
}
