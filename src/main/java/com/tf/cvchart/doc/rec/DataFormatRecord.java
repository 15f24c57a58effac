package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Which point of which series a format applies to (BIFF DATAFORMAT): index = point, startIndex = series, endIndex = series order. */
public class DataFormatRecord extends ChartDoc {
    public short flags;
    public short index;
    public short startIndex;
    public short endIndex;

    @Override
    public Object clone() {
        DataFormatRecord copy = new DataFormatRecord();
        copy.index = index;
        copy.startIndex = startIndex;
        copy.endIndex = endIndex;
        copy.flags = flags;
        return copy;
    }
}
