package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Future-record wrapper end (BIFF ENDOBJECT). */
public class WrapperEndRecord extends ChartDoc {
    public short type;

    @Override
    public Object clone() {
        WrapperEndRecord copy = new WrapperEndRecord();
        copy.type = type;
        return copy;
    }
}
