package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the extended master text styles (type 4010). */
public class ExMasterStyleAtom extends MAtom {

    public ExMasterStyleAtom(MHeader header) {
        super(header);
    }
}
