package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Future-record wrapper begin (BIFF STARTOBJECT). */
public class WrapperBeginRecord extends ChartDoc {
    public short type;

    @Override
    public Object clone() {
        WrapperBeginRecord copy = new WrapperBeginRecord();
        copy.type = type;
        return copy;
    }
}
