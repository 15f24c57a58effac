/*
 * Keeps category axis label settings as six short fields; clone copies all six into a new record,
 * so the copy is independent, and a field added here must also be added to clone.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Category axis label options (BIFF CATLAB record). */
public class CategoryAxisAutoRecord extends ChartDoc {
    public short autoCat;
    public short rotation;
    public short tickInterval;
    public short size;
    public short mode;
    public short offset;

    @Override
    public Object clone() {
        CategoryAxisAutoRecord copy = new CategoryAxisAutoRecord();
        copy.size = size;
        copy.mode = mode;
        copy.offset = offset;
        copy.autoCat = autoCat;
        copy.rotation = rotation;
        copy.tickInterval = tickInterval;
        return copy;
    }
}
