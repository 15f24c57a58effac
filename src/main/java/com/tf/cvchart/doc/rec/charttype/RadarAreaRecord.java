package com.tf.cvchart.doc.rec.charttype;


/** Radar chart options (BIFF RADAR / RADARAREA record): flag 1 (fRdrAxLab) draws axis labels. */
public class RadarAreaRecord extends ChartTypeRecord {
    public short flags;

    public final void setFlag1(boolean value) {
        flags = (short) (value ? (flags | 0x1) : (flags & ~0x1));
    }

    @Override
    public Object clone() {
        RadarAreaRecord copy = new RadarAreaRecord();
        copy.flags = flags;
        return copy;
    }
}
