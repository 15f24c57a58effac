package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Parent series of an error bar or trend line (BIFF SERPARENT record). */
public class AxisInfo extends ChartDoc {
    public short index;
    public short parentIndex;
    public short groupIndex;

    @Override
    public Object clone() {
        AxisInfo copy = new AxisInfo();
        copy.index = index;
        copy.parentIndex = parentIndex;
        copy.groupIndex = groupIndex;
        return copy;
    }
}
