package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/** A PPT animation record (command behavior container): the records it holds are its children. */
public class BRCommandBehavior extends BinaryContainer {

    public BRCommandBehavior(BinaryRecordHeader header) {
        super(header);
    }
}
