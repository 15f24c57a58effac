package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Error bar options (BIFF SERAUXERRBAR record): direction, value source, end caps, the fixed value and the count of values. */
public class ChartTypeInfo extends ChartDoc {
    public byte direction;
    public byte sourceType;
    public boolean capped;
    public double value;
    public short count;

    @Override
    public Object clone() {
        ChartTypeInfo copy = new ChartTypeInfo();
        copy.direction = direction;
        copy.sourceType = sourceType;
        copy.capped = capped;
        copy.value = value;
        copy.count = count;
        return copy;
    }
}
