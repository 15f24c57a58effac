package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Future-record wrapper parent. */
public class WrapperParentRecord extends ChartDoc {

    @Override
    public Object clone() {
        WrapperParentRecord copy = new WrapperParentRecord();
        return copy;
    }
}
