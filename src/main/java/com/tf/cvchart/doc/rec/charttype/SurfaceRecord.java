package com.tf.cvchart.doc.rec.charttype;


/** Surface chart options (BIFF SURF record). */
public class SurfaceRecord extends ChartTypeRecord {
    public boolean fillSurface;
    public boolean enabled;

    /** Bit 0 fills the surface, bit 1 shades it (the record's grbit). */
    public final void setFlags(short flags) {
        this.fillSurface = (flags & 0x1) != 0;
        this.enabled = (flags & 0x2) != 0;
    }

    @Override
    public Object clone() {
        SurfaceRecord copy = new SurfaceRecord();
        copy.fillSurface = fillSurface;
        copy.enabled = enabled;
        return copy;
    }
}
