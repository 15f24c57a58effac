package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Frame of a chart part (BIFF FRAME record): kind, shadow mode and auto flags. */
public class FrameRecord extends ChartDoc {
    public short kind;
    public short shadowMode;
    public short flags;

    public final void applyFlags(short flags) {
        this.flags = flags;
    }

    @Override
    public Object clone() {
        FrameRecord copy = new FrameRecord();
        copy.kind = kind;
        copy.shadowMode = shadowMode;
        copy.flags = flags;
        return copy;
    }
}
