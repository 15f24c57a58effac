package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Series order of a chart group: index, first and second row, count and kind. */
public class ChartGroupRecord extends ChartDoc {
    public short index;
    public short firstRow;
    public short secondRow;
    public short count;
    public short flags;
    public short kind;

    @Override
    public Object clone() {
        ChartGroupRecord copy = new ChartGroupRecord();
        copy.index = index;
        copy.firstRow = firstRow;
        copy.secondRow = secondRow;
        copy.count = count;
        copy.flags = flags;
        copy.kind = kind;
        return copy;
    }
}
