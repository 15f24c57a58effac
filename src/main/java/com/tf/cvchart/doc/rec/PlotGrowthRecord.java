/*
 * Holds x and y growth factors, both starting at 1 rather than 0; clone copies both into a new
 * record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Plot-area growth factors (BIFF PLOTGROWTH record). */
public class PlotGrowthRecord extends ChartDoc {
    public int x = 1;
    public int y = 1;

    @Override
    public Object clone() {
        PlotGrowthRecord copy = new PlotGrowthRecord();
        copy.x = x;
        copy.y = y;
        return copy;
    }
}
