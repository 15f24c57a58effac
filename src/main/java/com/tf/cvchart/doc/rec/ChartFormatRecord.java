package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Chart group options (BIFF CHARTFORMAT record): drawing-order index, and flags bit 0 varies colours by point. */
public class ChartFormatRecord extends ChartDoc {
    public short index;
    public short flags;

    public ChartFormatRecord() {
    }

    public ChartFormatRecord(short flags, short index) {
        this.flags = flags;
        this.index = index;
    }

    public final boolean isVaryColors() {
        return (flags & 0x1) != 0;
    }

    @Override
    public Object clone() {
        ChartFormatRecord copy = new ChartFormatRecord();
        copy.index = index;
        copy.flags = flags;
        return copy;
    }
}
