package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Series data counts and types (BIFF SERIES record). */
public class ChartCacheRecord extends ChartDoc {
    public short start;
    public short end;
    public short first;
    public short count;
    public short valueCount;
    /** Number of bubble sizes (cValBSize). */
    public short bubbleCount;

    @Override
    public Object clone() {
        ChartCacheRecord copy = new ChartCacheRecord();
        copy.start = start;
        copy.end = end;
        copy.first = first;
        copy.count = count;
        copy.valueCount = valueCount;
        copy.bubbleCount = bubbleCount;
        return copy;
    }
}
