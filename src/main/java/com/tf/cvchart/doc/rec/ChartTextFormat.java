package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Position of a chart text (BIFF POS record): mode, type and bounds in 1/4000 of the chart. */
public class ChartTextFormat extends ChartDoc {
    public short type;
    public short mode;
    public int offsetX;
    public int offsetY;
    public int x;
    public int y;
    public int width;
    public int height;

    public ChartTextFormat() {
    }

    public ChartTextFormat(short type, short mode) {
        this.type = type;
        this.mode = mode;
    }

    @Override
    public Object clone() {
        ChartTextFormat copy = new ChartTextFormat();
        copy.type = type;
        copy.mode = mode;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.x = x;
        copy.y = y;
        copy.width = width;
        copy.height = height;
        return copy;
    }
}
