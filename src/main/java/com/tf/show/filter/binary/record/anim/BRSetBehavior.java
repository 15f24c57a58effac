package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (set behavior container): the records it holds are its children. */
public class BRSetBehavior extends BinaryContainer {

    public BRSetBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
