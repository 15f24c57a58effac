package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the flags of an external hyperlink (type 4051 second form). */
public class ExHyperlinkFlags extends MAtom {

    public long flags;

    public ExHyperlinkFlags(MHeader header) {
        super(header);
    }
}
