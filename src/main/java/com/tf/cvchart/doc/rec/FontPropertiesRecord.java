package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Up/down bar options (BIFF DROPBAR): gap width. */
public class FontPropertiesRecord extends ChartDoc {
    public short gap;

    @Override
    public Object clone() {
        FontPropertiesRecord copy = new FontPropertiesRecord();
        copy.gap = gap;
        return copy;
    }
}
