package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/** A PPT record: the persist directory entries of one edit (type 6002). */
public class PersistPtrIncrementalBlock extends MAtom {

    public PersistPtrIncrementalBlock() {
        this(new MHeader());
    }

    public PersistPtrIncrementalBlock(MHeader header) {
        super(header);
    }
}
