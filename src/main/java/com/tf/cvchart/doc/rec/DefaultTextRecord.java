package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Which default text a following TEXT applies to (BIFF DEFAULTTEXT record). */
public class DefaultTextRecord extends ChartDoc {
    public short type;

    public DefaultTextRecord() {
    }

    public DefaultTextRecord(short type) {
        this.type = type;
    }

    @Override
    public Object clone() {
        DefaultTextRecord copy = new DefaultTextRecord();
        copy.type = type;
        return copy;
    }
}
