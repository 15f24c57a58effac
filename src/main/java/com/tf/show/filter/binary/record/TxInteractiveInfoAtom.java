package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the text range an interactive action covers (type 4063). */
public class TxInteractiveInfoAtom extends MAtom {

    public int begin;
    public int end;

    public TxInteractiveInfoAtom(MHeader header) {
        super(header);
    }
}
