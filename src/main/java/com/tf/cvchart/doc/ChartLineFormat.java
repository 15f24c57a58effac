package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/** A chart line (BIFF CHARTLINE: 0 drop lines, 1 high-low lines, 2 series lines, 3 leader lines) with its line format. */
public class ChartLineFormat extends ChartDoc {
    public short type;
    public LineFormatRec lineRec;

    public ChartLineFormat(short type) {
        this.type = type;
        this.lineRec = new LineFormatRec();
    }

    public ChartLineFormat(short type, LineFormatRec lineRec) {
        this.type = type;
        this.lineRec = lineRec;
    }

    @Override
    public Object clone() {
        ChartLineFormat copy = new ChartLineFormat(type);
        copy.lineRec = lineRec == null ? null : (LineFormatRec) lineRec.clone();
        return copy;
    }
}
