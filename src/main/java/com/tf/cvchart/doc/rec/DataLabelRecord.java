/*
 * Stores a data label's settings as ten short fields with no behaviour beyond clone, which copies
 * each into a new record; because every field is a primitive, edits to the copy never reach the
 * original.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Data label container record of an axis. */
public class DataLabelRecord extends ChartDoc {
    public short dataIndex;
    public short pos;
    public short flags;
    public short customText;
    public short labelType;
    public short labelPos;
    public short backgroundMode;
    public short labelData;
    public short percentOfDataPoint;
    public short bubbleAt;

    /**
     * A new field is carried into the copy only if a line for it is added here.
     */
    @Override
    public Object clone() {
        DataLabelRecord copy = new DataLabelRecord();
        copy.dataIndex = dataIndex;
        copy.pos = pos;
        copy.flags = flags;
        copy.customText = customText;
        copy.labelType = labelType;
        copy.labelPos = labelPos;
        copy.backgroundMode = backgroundMode;
        copy.labelData = labelData;
        copy.percentOfDataPoint = percentOfDataPoint;
        copy.bubbleAt = bubbleAt;
        return copy;
    }
}
