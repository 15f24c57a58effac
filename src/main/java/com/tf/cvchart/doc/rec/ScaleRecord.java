package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Chart scale factor (BIFF SCL record). */
public class ScaleRecord extends ChartDoc {

    @Override
    public Object clone() {
        ScaleRecord copy = new ScaleRecord();
        return copy;
    }
}
