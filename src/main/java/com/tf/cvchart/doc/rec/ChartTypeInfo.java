package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Error bar options (BIFF SERAUXERRBAR record). */
public class ChartTypeInfo extends ChartDoc {
    public byte direction;
    public byte sourceType;
    public byte barType;
    public boolean capped;
    public double value;
    public double amount;
    public double errorValue;
    public short count;

    @Override
    public Object clone() {
        ChartTypeInfo copy = new ChartTypeInfo();
        copy.direction = direction;
        copy.sourceType = sourceType;
        copy.barType = barType;
        copy.capped = capped;
        copy.value = value;
        copy.amount = amount;
        copy.errorValue = errorValue;
        copy.count = count;
        return copy;
    }
}
