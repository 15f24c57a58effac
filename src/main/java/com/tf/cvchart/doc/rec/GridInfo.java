package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Gridline kind of an axis. */
public class GridInfo extends ChartDoc {
    // header and context of the BIFF future record, as the xls chart reader reads them
    public short rt;
    public short frtFlags;
    public short objectContext;
    public short objectInstance1;
    public short objectInstance2;
    public short gridType;

    @Override
    public Object clone() {
        GridInfo copy = new GridInfo();
        copy.gridType = gridType;
        copy.rt = rt;
        copy.frtFlags = frtFlags;
        copy.objectContext = objectContext;
        copy.objectInstance1 = objectInstance1;
        copy.objectInstance2 = objectInstance2;
        return copy;
    }
}
