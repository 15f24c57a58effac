package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Number format of axis labels (BIFF IFMT record) and label offset. */
public class AxisStyle extends ChartDoc {
    public short formatIndex;
    public short offset;

    public AxisStyle() {
    }

    public AxisStyle(short formatIndex) {
        this.formatIndex = formatIndex;
    }

    @Override
    public Object clone() {
        AxisStyle copy = new AxisStyle();
        copy.formatIndex = formatIndex;
        copy.offset = offset;
        return copy;
    }
}
