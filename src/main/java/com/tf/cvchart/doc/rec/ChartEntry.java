package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Attached label kind (BIFF ATTACHEDLABEL-like entry). */
public class ChartEntry extends ChartDoc {
    public short kind;

    @Override
    public Object clone() {
        ChartEntry copy = new ChartEntry();
        copy.kind = kind;
        return copy;
    }
}
