package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Chart sheet properties (BIFF SHTPROPS record): option flags and how blank cells plot. */
public class SheetPropertiesRecord extends ChartDoc {
    public short flags;
    public byte blankDisplayMode;

    public final void setVisible(boolean visible) {
        // bit 1 (0x2): plot visible cells only
        flags = (short) (visible ? (flags | 0x2) : (flags & ~0x2));
    }

    @Override
    public Object clone() {
        SheetPropertiesRecord copy = new SheetPropertiesRecord();
        copy.flags = flags;
        copy.blankDisplayMode = blankDisplayMode;
        return copy;
    }
}
