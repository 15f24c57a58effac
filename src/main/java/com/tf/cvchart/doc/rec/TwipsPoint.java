/*
 * Holds an x,y point; clone copies both coordinates into a fresh, independent point.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Point in 1/4000 of the chart. */
public class TwipsPoint extends ChartDoc {
    public int x;
    public int y;

    @Override
    public Object clone() {
        TwipsPoint copy = new TwipsPoint();
        copy.x = x;
        copy.y = y;
        return copy;
    }
}
