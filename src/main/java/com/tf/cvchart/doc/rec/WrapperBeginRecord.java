package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Future-record wrapper begin (BIFF STARTOBJECT). */
public class WrapperBeginRecord extends ChartDoc {
    // header and context of the BIFF future record, as the xls chart reader reads them
    public short rt;
    public short frtFlags;
    public short objectContext;
    public short objectInstance1;
    public short objectInstance2;
    public short type;

    @Override
    public Object clone() {
        WrapperBeginRecord copy = new WrapperBeginRecord();
        copy.type = type;
        copy.rt = rt;
        copy.frtFlags = frtFlags;
        copy.objectContext = objectContext;
        copy.objectInstance1 = objectInstance1;
        copy.objectInstance2 = objectInstance2;
        return copy;
    }
}
