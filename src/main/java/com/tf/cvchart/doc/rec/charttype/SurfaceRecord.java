package com.tf.cvchart.doc.rec.charttype;


/** Surface chart options (BIFF SURF record). */
public class SurfaceRecord extends ChartTypeRecord {
    public boolean fillSurface;
    public boolean enabled;

    @Override
    public Object clone() {
        SurfaceRecord copy = new SurfaceRecord();
        copy.fillSurface = fillSurface;
        copy.enabled = enabled;
        return copy;
    }
}
