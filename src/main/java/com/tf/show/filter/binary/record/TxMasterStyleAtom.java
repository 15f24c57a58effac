package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the master text styles of one text type (type 4003). */
public class TxMasterStyleAtom extends MAtom {

    public TxMasterStyleAtom(MHeader header) {
        super(header);
    }
}
