/*
 * Holds three short legend-entry fields; clone copies each into a fresh record, so the copy shares
 * no state with the source.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Legend entry flags (BIFF LEGENDXN record). */
public class LegendEntryRecord extends ChartDoc {
    public short index;
    public short flags;
    public short paintInfo;

    @Override
    public Object clone() {
        LegendEntryRecord copy = new LegendEntryRecord();
        copy.index = index;
        copy.flags = flags;
        copy.paintInfo = paintInfo;
        return copy;
    }
}
